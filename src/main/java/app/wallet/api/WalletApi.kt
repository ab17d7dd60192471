/*
 * Declares the wallet module's Retrofit endpoints. O0000Ooo_2 and O000000o_2 are import aliases of
 * Retrofit's POST and Body, so every method POSTs its HashMap as the request body. Each method
 * returns LiveData of ApiResponse, which Retrofit can only produce through a call adapter
 * registered where HttpManager builds the service. The repositories fill a ParamMap and pass it in
 * here. Every path starts with a slash, so Retrofit resolves it against the host root of the base
 * URL and drops any path segment the base URL has.
 */
package app.wallet.api

import androidx.lifecycle.LiveData
import com.cytalor.common.api.ApiResponse
import com.cytalor.wallet.bean.AttributionBank
import com.cytalor.wallet.bean.BankCard
import com.cytalor.wallet.bean.BankCardVerificationCode
import com.cytalor.wallet.bean.BindBankCardResult
import com.cytalor.wallet.bean.ComPanyOrderData
import com.cytalor.wallet.bean.CompanySelectData
import com.cytalor.wallet.bean.MyBankCard
import com.cytalor.wallet.bean.NewDetailsData
import com.cytalor.wallet.bean.NewRunningData
import com.cytalor.wallet.bean.RechargeInfo
import com.cytalor.wallet.bean.Wallet
import com.cytalor.wallet.bean.WalletData
import retrofit2.http.Body as O000000o_2
import retrofit2.http.POST as O0000Ooo_2

/*
 * 钱包模块接口。
 */
interface WalletApi {

  /**
   * 获取钱包首页信息
   */
  @O0000Ooo_2("/walletIndex")
  fun getWalletIndex(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<Wallet>>


  /**
   * 钱包流水列表
   */
  @O0000Ooo_2("/wallet/new_log_list")
  fun getNewLogList(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<WalletData>>


  /**
   * 钱包流水详情
   */
  @O0000Ooo_2("/wallet/new_log_detail")
  fun getNewLogDetail(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<NewDetailsData>>

  /**
   * 公司选择列表
   */
  @O0000Ooo_2("/wallet/wl_company_selector")
  fun getCompanySelectors(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<List<CompanySelectData>>>

  /**
   * 支付类型数据
   */
  @O0000Ooo_2("/wallet/pay_type")
  fun getPayTypes(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<NewRunningData>>


  /**
   * 按公司获取运单列表
   */
  @O0000Ooo_2("/wallet/getWaybillListByCompany")
  fun getWaybillListByCompany(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<List<ComPanyOrderData>>>


  /**
   * 校验银行卡
   */
  @O0000Ooo_2("/wallet/checkAuth")
  fun checkBankCardAuth(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<BankCardVerificationCode>>

  /**
   * Sends an SMS verification code. SmsRepository calls it with mobile and type after checking
   * that mobile is not empty. The payload is typed as Any, so callers get no typed data back. The
   * matching check, checkSmsCode, is called separately from BankCardVerifyRepository.verifySmsCode
   * with phone, code and type. Note that it uses the key phone where this endpoint is sent mobile.
   */
  @O0000Ooo_2("/wallet/sendMsgCode")
  fun sendSmsCode(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<Any>>


  /**
   * 校验短信验证码
   */
  @O0000Ooo_2("/wallet/checkSms")
  fun checkSmsCode(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<Any>>

  /**
   * 校验支付密码
   */
  @O0000Ooo_2("/wallet/checkPassword")
  fun checkPayPassword(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<Any>>


  /**
   * 获取钱包金额
   */
  @O0000Ooo_2("/purseMoneyV2")
  fun getPurseMoney(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<Any>>


  /**
   * 根据银行卡号获取所属银行
   */
  @O0000Ooo_2("/tms/app/bankName")
  fun getBankName(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<AttributionBank>>


  /**
   * 设置支付密码
   */
  @O0000Ooo_2("/setPasswordNew")
  fun setPassword(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<Any>>

  /**
   * 银行卡列表
   */
  @O0000Ooo_2("/bankcarIndexV2")
  fun getBankCardListV2(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<List<BankCard>>>


  /**
   * 开户银行列表
   */
  @O0000Ooo_2("/openingBank")
  fun getOpeningBanks(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<List<BankCard>>>

  /**
   * 新版银行卡列表
   */
  @O0000Ooo_2("/bankcarIndexNew")
  fun getBankCardList(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<List<MyBankCard>>>

  /**
   * 添加银行卡
   */
  @O0000Ooo_2("/addBankcard")
  fun addBankCard(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<BindBankCardResult>>

  /**
   * 删除银行卡
   */
  @O0000Ooo_2("/deleteBankcard")
  fun deleteBankCard(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<Any>>

  /**
   * 开通网银账户
   */
  @O0000Ooo_2("/openInternetBankAccount")
  fun openInternetBankAccount(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<Any>>


  /**
   * 充值支付信息
   */
  @O0000Ooo_2("/paymentLogic")
  fun getPaymentInfo(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<RechargeInfo>>

}
