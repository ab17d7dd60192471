/*
 * Receives the push SDK's callbacks and keeps the latest topic, alias, account, reg id and
 * accept-time window in instance fields. On a notification click it opens a deep link built from
 * manifest meta-data, and it forwards permission requests to PermissionActivity. Command results
 * become localized text from StringIds, chosen by the command name and by whether the result code
 * is 0.
 */
package com.cytalor.push_sdk.xiaomi;

import com.xiaomi.mipush.sdk.CommandMessage;
import com.xiaomi.mipush.sdk.PushMessage;
import core.push.channel.StringIds;
import app.push.util.MetaDataReader;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;
import java.util.Map;

public class XiaoMiMessageReceiver  extends PushMessageReceiver {
  /**
   * Meta-data key whose value is appended after the scheme prefix in the deep link built on a
   * click.
   */
  public static final String PUSH_SCHEME="zyb.app.push.scheme";
  /**
   * Instance state only: each value lives as long as this receiver object, and a later success for
   * the same command overwrites it.
   */
  public String mRegId;
  public String mAlias;
  public String mTopic;
  public String mAccount;
  public String mStartTime;
  public String mEndTime;
  public static final String TAG =  XiaoMiMessageReceiver.class.getSimpleName()+"ACME推送";


  @Override
  public void onNotificationMessageClicked(Context context, PushMessage message) {
    Log.v(TAG, "onNotificationMessageClicked is called. " +  message.toString());
    setTopicAndAlias(message);
    setIntentUrl(context,message);
  }

  @Override
  public void onNotificationMessageArrived(Context context, PushMessage message) {
    Log.v(TAG, "onNotificationMessageArrived is called. " +  message.toString());
    setTopicAndAlias(message);
  }
  @Override
  public void onReceivePassThroughMessage(Context context, PushMessage message) {
    Log.v(TAG, "透传消息: " +  message.toString());
    setTopicAndAlias(message);

  }

  @Override
  public void onCommandResult(Context context, CommandMessage message) {
    Log.v(TAG, "onCommandResult is called. " + message.toString());
    String command = message.getCommand();
    List<String> arguments = message.getCommandArguments();
    // A missing or short argument list yields null rather than an index error; only accept-time
    // uses the second argument.
    String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
    String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
    String log = "";

    if ("register".equals(command)) {
      // A result code of 0 means success. For example, a set-alias result with arguments ["vip"]
      // sets mAlias to "vip" and formats it into set_alias_success, while any other code formats
      // the reason into the matching fail string.
      if (message.getResultCode() == 0L) {
        mRegId = cmdArg1;
        log = context.getString(StringIds.register_success);
      } else {
        log = context.getString(StringIds.register_fail);
      }
    } else if ("set-alias".equals(command)) {
      if (message.getResultCode() == 0L) {
        mAlias = cmdArg1;
        log = context.getString(StringIds.set_alias_success, mAlias);
      } else {
        log = context.getString(StringIds.set_alias_fail, message.getReason());
      }
    } else if ("unset-alias".equals(command)) {
      if (message.getResultCode() == 0L) {
        mAlias = cmdArg1;
        log = context.getString(StringIds.unset_alias_success, mAlias);
      } else {
        log = context.getString(StringIds.unset_alias_fail, message.getReason());
      }
    } else if ("set-account".equals(command)) {
      if (message.getResultCode() == 0L) {
        mAccount = cmdArg1;
        log = context.getString(StringIds.set_account_success, mAccount);
      } else {
        log = context.getString(StringIds.set_account_fail, message.getReason());
      }
    } else if ("unset-account".equals(command)) {
      if (message.getResultCode() == 0L) {
        mAccount = cmdArg1;
        log = context.getString(StringIds.unset_account_success, mAccount);
      } else {
        log = context.getString(StringIds.unset_account_fail, message.getReason());
      }
    } else if ("subscribe-topic".equals(command)) {
      if (message.getResultCode() == 0L) {
        mTopic = cmdArg1;
        log = context.getString(StringIds.subscribe_topic_success, mTopic);
      } else {
        log = context.getString(StringIds.subscribe_topic_fail, message.getReason());
      }
    } else if ("unsubscibe-topic".equals(command)) {
      if (message.getResultCode() == 0L) {
        mTopic = cmdArg1;
        log = context.getString(StringIds.unsubscribe_topic_success, mTopic);
      } else {
        log = context.getString(StringIds.unsubscribe_topic_fail, message.getReason());
      }
    } else if ("accept-time".equals(command)) {
      // accept-time carries the start and end of the window as its two arguments.
      if (message.getResultCode() == 0L) {
        mStartTime = cmdArg1;
        mEndTime = cmdArg2;
        log = context.getString(StringIds.set_accept_time_success, mStartTime, mEndTime);
      } else {
        log = context.getString(StringIds.set_accept_time_fail, message.getReason());
      }
    } else {
      // Unrecognised commands use the result's reason text as is.
      log = message.getReason();
    }
  }

  @Override
  public void onReceiveRegisterResult(Context context, CommandMessage message) {
    Log.v(TAG, "onReceiveRegisterResult is called. " + message.toString());
    String command = message.getCommand();
    List<String> arguments = message.getCommandArguments();
    String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
    String log = "";
    // Only a successful register result stores the reg id; a failed register leaves log empty, and
    // any other command records its reason.
    if ("register".equals(command)) {
      if (message.getResultCode() == 0L) {
        mRegId = cmdArg1;
      }
    } else {
      log = message.getReason();
    }
  }

  @Override
  public void onRequirePermissions(Context context, String[] permissions) {
    super.onRequirePermissions(context, permissions);
    Log.e(TAG, "onRequirePermissions is called. need permission"+arrayToString(permissions));
    // Launches only when both the device and the app's target SDK are at API 23 (M) or above,
    // where runtime permissions apply.
    if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        if(context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
          Intent i = new Intent();
          i.putExtra("permissions", permissions);
          i.setComponent(new ComponentName(context.getPackageName(), PermissionActivity.class.getCanonicalName()));
          // NEW_TASK lets an activity start from a receiver context, and EXCLUDE_FROM_RECENTS
          // keeps the prompt out of the recents list.
          i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
          context.startActivity(i);
        }
    }
  }

  /**
   * Puts a space before and after each entry: for ["A","B"] it returns " A B ", and an empty array
   * gives " ".
   */
  public String arrayToString(String[] array) {
    String retStr=" ";
    for (int i = 0, n=array.length; i < n; i++) {
      retStr+=array[i]+" ";
    }
    return retStr;
  }
  private void setIntentUrl(Context context,PushMessage pushMsg) {
    Map< String,String> metaData= MetaDataReader.readMetaData(context, PUSH_SCHEME);
    // Without the meta-data entry nothing is launched, so clicks do nothing in apps that don't
    // declare it.
    if (metaData == null || metaData.get(PUSH_SCHEME) == null)
      return;
    String scheme_information=(String) metaData.get(PUSH_SCHEME);
    String sSchemaData=null;
    // The meta-data value follows the fixed scheme prefix, so a value of host/path yields a VIEW
    // intent for the prefix followed by host/path.
    sSchemaData="acmepush://"+scheme_information;
    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(sSchemaData));
    // Each push extra is also copied as a separate string extra under its own key.
    for(Map.Entry<String,String> entry:pushMsg.getExtra().entrySet()){
      intent.putExtra(entry.getKey(),entry.getValue());
    }
    // The whole map too, as "Extra": PushReceiver2 reads a "match" push's fields from it.
    intent.putExtra("Extra", new java.util.HashMap<>(pushMsg.getExtra()));
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }
  private void setTopicAndAlias(PushMessage message) {
    // Topic takes precedence: the alias is recorded only when the message has no topic, and empty
    // values never overwrite earlier ones.
    if (!TextUtils.isEmpty(message.getTopic())) {
      mTopic = message.getTopic();
    } else if (!TextUtils.isEmpty(message.getAlias())) {
      mAlias = message.getAlias();
    }
  }
}
