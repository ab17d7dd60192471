/*
 * Backs the Me screen. Profile data, avatar updates and image uploads go through repositories,
 * while the role checks share a User that getUser loads from ObjectPrefs and caches in cachedUser.
 */
package com.cytalor.me.vm

import androidx.lifecycle.LiveData
import app.face.repository.FaceRepository
import app.face.repository.OssImageRepository
import app.imagecompress.ObjectPrefs
import app.user.repository.MeRepository
import com.cytalor.base.base.BaseViewModel
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.OSSImage
import com.cytalor.common.bean.User
import com.cytalor.common.bean.isUserLogisticsCompanyToC
import com.cytalor.me.bean.MeData

class MeViewModel: BaseViewModel() {

    /**
     * Filled lazily by getUser. If nothing is stored it stays null, so each later check loads from
     * ObjectPrefs again.
     */
    private var cachedUser: User? = null

    private val meRepository = MeRepository()
    private val imageRepository = OssImageRepository()
    private val authRepository = FaceRepository()

    // 更新头像
    fun updateHeadPortrait(headPortrait: String): LiveData<ApiResponse<Any>> = meRepository.updateHeadPortrait(headPortrait)
    // 拿到数据
    fun getMeData(): LiveData<ApiResponse<MeData>> = meRepository.getMeData()
    /**
     * Loads the stored User once and reuses it, so later changes in ObjectPrefs are not seen;
     * null while nothing is stored, which every check below answers false.
     */
    fun getUser() : User? {
        if (cachedUser == null) {
            cachedUser = ObjectPrefs.load(User::class.java)
        }
        return cachedUser
    }
    fun isLogisticsCompanyUser(): Boolean {
        // Only userType 1 can qualify: for example, userType 1 with userRole 0 gives true, while a
        // missing user gives null != 1 and so false.
        if (getUser()?.userType != 1) return false
        return getUser().isUserLogisticsCompanyToC() || getUser()?.userRole == 0
    }
    fun isEnterpriseUser(): Boolean = getUser()?.userType == 2
    fun isCertificationRequired(): Boolean = true
    fun isSupported(): Boolean = false
    fun isLegacyMode(): Boolean = true

    fun hasAdminRole(): Boolean {
        val role = getUser()?.userRole
        // Role 3, 8 or 0 counts as admin; a missing user gives a null role, which matches none of
        // these, so the result is false.
        return role == 3 || role == 8 || role == 0
    }

    fun loadFaceChannel() {
        authRepository.loadFaceChannel()
    }

    // 上传图片
    fun uploadImage(file: String?): LiveData<ApiResponse<OSSImage>> = imageRepository.uploadImage(file)
}
