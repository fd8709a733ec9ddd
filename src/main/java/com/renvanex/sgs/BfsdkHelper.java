/*
 * Bridges script-side requests to an account SDK, several analytics and push SDKs, and a resource
 * version lookup. Each account call passes a listener to WoaSdk. On success the listener builds a
 * JSON result with "name", "success" and often "data", and hands it to SdkHelper.onExcuteResult on
 * the Cocos2d-x GL thread. Every failure goes through onExcuteFailure. All methods share the
 * static sActivity, which only init sets, so init must run before any other call. Standard
 * analytics events are passed to a Handler, which turns them into login or register reports.
 */
package com.renvanex.sgs;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.renvanex.base.AnalyticsEvent;
import com.renvanex.base.BaseSdk;
import com.renvanex.passport.Passport;
import com.renvanex.sgs.tk.TalkDataUtils;
import com.renvanex.sgs.umpush.UMengPush;
import com.obvivex.woa.OnBindListener;
import com.obvivex.woa.OnCheckAccountExistListener;
import com.obvivex.woa.OnGetSmsCaptchaListener;
import com.obvivex.woa.OnLoginListener;
import com.obvivex.woa.OnRegisterBySmsListener;
import com.obvivex.woa.OnRegisterListener;
import com.obvivex.woa.WoaSdk;
import com.umeng.analytics.game.UMGameAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class BfsdkHelper {
    /**
     * Null until init assigns it. Every other method dereferences it, either to pass it to an SDK
     * or to call runOnGLThread.
     */
    public static Cocos2dxActivity sActivity;
    /**
     * Replaced by a new object each time the handler processes a login message. It holds the most
     * recent login report.
     */
    public static AnalyticsEvent.LoginInfo info = null;
    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * first initializes this class. Only what == 1 is handled, which is the value event(name,
     * label, param) uses for standard events.
     */
    public static Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    try {
                        // The label travels with its message. A label that matches neither
                        // branch is dropped.
                        String labelName = msg.getData().getString("label");
                        // For both labels, msg.obj is the raw param JSON string. A missing key
                        // throws JSONException, which is printed, and no analytics call after that
                        // point runs.
                        if (labelName.equals("登录事件")) {
                            JSONObject logininfo = new JSONObject((String) msg.obj);
                            info = new AnalyticsEvent.LoginInfo();
                            // The type is always success, even though failReason is copied from
                            // the JSON as given.
                            info.type = AnalyticsEvent.LoginInfo.LOGIN_TYPE_SUCCESS;
                            info.user.userType = "边锋";
                            info.user.userName = logininfo.getString("userName");
                            info.user.areaId = logininfo.getString("areaId");
                            info.user.areaName = logininfo.getString("areaName");
                            info.failReason = logininfo.getString("failReason");
                            StatisticsData.getInstance().pt("登录事件：logininfo=" + logininfo);
                            // The same userName feeds the profile sign-in, the push alias under a
                            // fixed alias type, and the ad tracking call, in that order.
                            AnalyticsEvent.setLoginTimeRecord();
                            AnalyticsEvent.onLogin(sActivity, info);
                            UMGameAgent.onProfileSignIn(info.user.userName);
                            UMengPush.getInstace().addAliasType(info.user.userName, "RENVANEX");
                            TalkDataUtils.getInstance().loginADTrack(info.user.userName);
                        } else if (labelName.equals("注册事件")) {
                            // Only userName is read from the register JSON. The user type is a
                            // fixed string and userId is always 0.
                            JSONObject registerinfo = new JSONObject((String) msg.obj);
                            AnalyticsEvent.RegisterInfo rinfo = new AnalyticsEvent.RegisterInfo();
                            rinfo.user.userType = "游卡";
                            rinfo.user.userId = 0;
                            rinfo.user.userName = registerinfo.getString("userName");
                            StatisticsData.getInstance().pt("注册事件：RegisterInfo=" + registerinfo);
                            AnalyticsEvent.onRegister(sActivity, rinfo);
                            TalkDataUtils.getInstance().registADTrack(rinfo.user.userName);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                default:
                    break;
            }

        }
    };
    /**
     * Runs asynchronously. The script only learns the outcome through SdkHelper.onExcuteResult.
     * Success carries no data object, just the name and success true.
     */
    public static void bindMobile(String mobile, String code) {
        WoaSdk.bindMobile(sActivity, mobile, code, new OnBindListener() {
            @Override
            public void onFailure(int code, String msg) {
                onExcuteFailure("bindMobile", code, msg);
            }

            public void onSuccess() {
                // Moves onto the GL thread, the same thread onExcuteFailure uses, so successes and
                // failures reach SdkHelper on one thread.
                sActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonobj = new JSONObject();
                            jsonobj.put("name", "bindMobile");
                            jsonobj.put("success", true);

                            SdkHelper.onExcuteResult(jsonobj.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        });
    }

    /**
     * The username is logged before the request is sent.
     */
    public static void checkAccountExist(String username) {
        StatisticsData.getInstance().pt("username:" + username);
        WoaSdk.checkAccountExist(sActivity, username, new OnCheckAccountExistListener() {
            @Override
            public void onFailure(int code, String msg) {
                onExcuteFailure("checkAccountExist", code, msg);
            }

            // The reported username is the one the SDK hands back, not necessarily the argument.
            // It is logged again on the GL thread next to the existing flag.
            public void onSuccess(final boolean existing, final String username) {
                sActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        StatisticsData.getInstance().pt("existing:" + existing + " | username:" + username);
                        try {
                            JSONObject jsonobj = new JSONObject();
                            jsonobj.put("name", "checkAccountExist");
                            jsonobj.put("success", true);

                            JSONObject data = new JSONObject();
                            data.put("existing", existing);
                            data.put("username", username);

                            jsonobj.put("data", data);
                            SdkHelper.onExcuteResult(jsonobj.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        });
    }

    /**
     * Logs, then forwards with no label or attributes.
     */
    public static void event(String eventName) {
        StatisticsData.getInstance().pt("event:" + eventName);
        BaseSdk.onEvent(sActivity, eventName);
    }

    public static void event(String eventName, String label) {
        StatisticsData.getInstance().pt("event:" + eventName + " | label:" + label);
        BaseSdk.onEvent(sActivity, eventName, label);
    }

    /**
     * A null or empty param returns before logging or sending anything. The one- and two-argument
     * overloads have no such check.
     */
    public static void event(String eventName, String label, String param) {
        if (param == null || param.length() == 0)
            return;
        StatisticsData.getInstance().pt("event:" + eventName + " | label:" + label + " | param:" + param);
        // Standard events are not sent here. They are posted to mHandler with their label, which
        // it reads to build login or register info.
        if (eventName.equals("StandardEvent")) {
            try {

                // what = 1 selects the handler's only case. The label goes into the message's data
                // bundle because obj already carries the param string.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = param;
                msg.getData().putString("label", label);
                mHandler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Each top-level key of the param JSON is copied into attributes with its parsed
            // value, so nested objects stay JSONObject. For example, {"a":1,"b":"x"} gives {a=1,
            // b="x"}. A param that is not valid JSON is caught and the event is not sent.
            Map<String, Object> attributes = new HashMap<String, Object>();
            try {
                JSONObject jsonobj = new JSONObject(param);

                Iterator<String> iterator = jsonobj.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    attributes.put(key, jsonobj.get(key));
                }
                // For event "59", all four keys are required. If any one is missing, getString
                // throws, the catch returns, and BaseSdk.onEvent is never called.
                if (eventName.equals("59")) {
                    String areaName = jsonobj.getString("areaName");
                    String role = jsonobj.getString("playerName");
                    String grade = jsonobj.getString("level");
                    jsonobj.getString("areaId");
                    StatisticsData.getInstance().pt("第三方渠道：areaName=" + areaName + ",role=" + role + ",grade=" + grade);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            BaseSdk.onEvent(sActivity, eventName, label, attributes);
        }
    }

    /**
     * On success, data carries the uuid the SDK returns for this captcha request.
     */
    public static void getSmsCaptcha(String mobile) {
        WoaSdk.getSmsCaptcha(sActivity, mobile, new OnGetSmsCaptchaListener() {
            @Override
            public void onFailure(int code, String msg) {
                onExcuteFailure("getSmsCaptcha", code, msg);
            }

            public void onSuccess(final String uuid) {
                sActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonobj = new JSONObject();
                            jsonobj.put("name", "getSmsCaptcha");
                            jsonobj.put("success", true);

                            JSONObject data = new JSONObject();
                            data.put("uuid", uuid);

                            jsonobj.put("data", data);
                            SdkHelper.onExcuteResult(jsonobj.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        });
    }

    /**
     * Same flow as the one-argument overload, with sndaid passed through. Both report under the
     * name "getSmsCaptcha", so the result does not say which overload ran.
     */
    public static void getSmsCaptcha(String mobile, String sndaid) {
        WoaSdk.getSmsCaptcha(sActivity, mobile, sndaid, new OnGetSmsCaptchaListener() {
            @Override
            public void onFailure(int code, String msg) {
                onExcuteFailure("getSmsCaptcha", code, msg);
            }

            public void onSuccess(final String uuid) {
                sActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonobj = new JSONObject();
                            jsonobj.put("name", "getSmsCaptcha");
                            jsonobj.put("success", true);

                            JSONObject data = new JSONObject();
                            data.put("uuid", uuid);

                            jsonobj.put("data", data);
                            SdkHelper.onExcuteResult(jsonobj.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        });
    }

    /**
     * Returns the higher of the downloaded update version and the packaged one. Null if neither
     * can be read.
     */
    public static String getVersion() {
        // Declared outside the try so the finally block can close it whether the open succeeded or
        // not.
        InputStream io = null;
        // The downloaded update list under the writable path. This is null when the file does not
        // exist or holds no version line.
        String version1 = getVersion(Cocos2dxHelper.getCocos2dxWritablePath() + "/upd/flist");
        String version2 = null;
        try {
            String flist;
            // Resource type 0 selects "res/flist" and any other value selects "res_sd/flist". If
            // the asset cannot be opened, version2 stays null and only version1 counts.
            if (AppActivity.getGameResType() == 0)
                flist = "res/flist";
            else
                flist = "res_sd/flist";
            io = sActivity.getResources()
                    .getAssets().open(flist);
            version2 = getVersion(new InputStreamReader(io, "UTF-8"));
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            try {
                if (io != null)
                    io.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // For example, an update list at "1.2.10" and a packaged list at "1.2.9" yield "1.2.10".
        // If only one side was readable, that side is returned.
        return getVersionMax(version1, version2);
    }

    /**
     * Returns the quoted text of the first line that matches version = "...", with optional spaces
     * around the equals sign. The lazy group stops at the first closing quote, so version =
     * "1.0.3" gives 1.0.3. Returns null when no line matches or reading fails. The finally block
     * closes the reader on every path, including an early return.
     */
    public static String getVersion(Reader isReader) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(isReader);

            String line;
            try {
                // Lines are read until the first match, so later version lines are ignored.
                while ((line = reader.readLine()) != null) {
                    String regStr = "version\\s*=\\s*\"(.*?)\"";
                    Pattern pattern = Pattern.compile(regStr);
                    Matcher matcher = pattern.matcher(line);
                    if (matcher.find()) {
                        return matcher.group(1);
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } finally {
            try {
                isReader.close();
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * A missing file returns null before any reader is opened. Otherwise the FileReader is handed
     * to the Reader overload, which closes it.
     */
    public static String getVersion(String filepath) {
        File f = new File(filepath);
        if (!f.exists()) {
            return null;
        }
        try {
            return getVersion(new FileReader(filepath));
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    /**
     * Compares dotted numeric versions part by part. "1.2.10" beats "1.2.9" because 10 > 9
     * numerically. When all shared parts are equal, the one with more parts wins, so "1.2.0" beats
     * "1.2". A null or empty side yields the other one, and equal versions give that version. A
     * part that is not a number throws NumberFormatException.
     */
    public static String getVersionMax(String version1, String version2) {
        // Only when both sides are non-empty does the code compare parts. Otherwise one of the two
        // branches below picks the usable side, and both null gives null.
        if (version1 != null && version2 != null && !version1.isEmpty() && !version2.isEmpty()) {
            String[] verlist1 = version1.split("\\.");
            String[] verlist2 = version2.split("\\.");
            // The loop runs over the longer part count and returns as soon as one side runs out or
            // a part differs. For "1.2" against "1.2.0", i = 2 is past the first list's two parts,
            // so "1.2.0" is returned.
            int len = verlist1.length > verlist2.length ? verlist1.length : verlist2.length;
            for (int i = 0; i < len; i++) {
                if (i >= verlist1.length)
                    return version2;
                else if (i >= verlist2.length)
                    return version1;
                else if (Integer.parseInt(verlist1[i]) > Integer.parseInt(verlist2[i]))
                    return version1;
                else if (Integer.parseInt(verlist1[i]) < Integer.parseInt(verlist2[i]))
                    return version2;
            }
        } else if (version1 == null || version1.isEmpty())
            return version2;
        else if (version2 == null || version2.isEmpty())
            return version1;

        // Reached only when both are non-empty and identical part for part.
        return version1;
    }

    /**
     * sActivity must be set first, because getVersion opens assets through it. The version found
     * there becomes the version given to BaseSdk.init.
     */
    public static void init(Cocos2dxActivity activity) {
        sActivity = activity;
        String version = getVersion();
        Log.i("BfsdkHelper", "version==" + version);
        BaseSdk.init(sActivity, version);

        WoaSdk.init(sActivity);

        Passport.init(sActivity);


        // Launch statistics are sent once the account SDKs are initialized. Debug mode is switched
        // off before UMGameAgent.init.
        StatisticsData.getInstance().gameLauch(sActivity);
        UMGameAgent.setDebugMode(false);
        UMGameAgent.init(sActivity);
    }

    /**
     * On success, data carries sessionId, sndaId and ext exactly as the SDK returns them.
     */
    public static void login(String username, String password) {
        WoaSdk.login(sActivity, username, password, new OnLoginListener() {

            @Override
            public void onSuccess(final String sessionId, final String sndaId, final String ext) {
                sActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonobj = new JSONObject();
                            jsonobj.put("name", "login");
                            jsonobj.put("success", true);
                            JSONObject data = new JSONObject();
                            data.put("sessionId", sessionId);
                            data.put("sndaId", sndaId);
                            data.put("ext", ext);
                            jsonobj.put("data", data);
                            SdkHelper.onExcuteResult(jsonobj.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
            }

            @Override
            public void onFailure(int code, String msg) {

                onExcuteFailure("login", code, msg);
            }
        });
    }

    /**
     * Takes no credentials. On success the result has the same shape as login's, under the name
     * "loginByHistory" so the script can tell the two apart.
     */
    public static void loginByHistory() {
        WoaSdk.loginByHistory(sActivity, new OnLoginListener() {

            @Override
            public void onSuccess(final String sessionId, final String sndaId, final String ext) {
                sActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonobj = new JSONObject();
                            jsonobj.put("name", "loginByHistory");
                            jsonobj.put("success", true);
                            JSONObject data = new JSONObject();
                            data.put("sessionId", sessionId);
                            data.put("sndaId", sndaId);
                            data.put("ext", ext);
                            jsonobj.put("data", data);
                            SdkHelper.onExcuteResult(jsonobj.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
            }

            @Override
            public void onFailure(int code, String msg) {
                onExcuteFailure("loginByHistory", code, msg);
            }
        });
    }

    // 在GL线程上回调执行失败的结果
    public static void onExcuteFailure(final String name, final int code, final String msg) {
        // Each failure is logged and then reported as name, success false, code and msg. Callers
        // pass their own operation name, which is how the script matches a failure to its request.
        sActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                StatisticsData.getInstance().pt("name:" + name + " | code:" + code + " | msg:" + msg);
                try {
                    JSONObject jsonobj = new JSONObject();
                    jsonobj.put("name", name);
                    jsonobj.put("success", false);
                    jsonobj.put("code", code);
                    jsonobj.put("msg", msg);
                    SdkHelper.onExcuteResult(jsonobj.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * The username is logged before registering. The success result drops sessionId and ext.
     */
    public static void register(String username, String password) {
        StatisticsData.getInstance().pt("username:" + username);
        WoaSdk.register(sActivity, username, password, new OnRegisterListener() {
            @Override
            public void onFailure(int code, String msg) {
                onExcuteFailure("register", code, msg);
            }

            public void onSuccess(final String sessionId, final String sndaId, final String ext) {
                sActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonobj = new JSONObject();
                            jsonobj.put("name", "register");
                            jsonobj.put("success", true);

                            // The key here is lowercase "sndaid", unlike "sndaId" in the login
                            // results. Username and password come from this method's own
                            // arguments, not from the SDK.
                            JSONObject data = new JSONObject();
                            data.put("sndaid", sndaId);
                            data.put("username", username);
                            // The password the script side registered with is sent back to it.
                            data.put("password", password);

                            jsonobj.put("data", data);
                            SdkHelper.onExcuteResult(jsonobj.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        });
    }

    /**
     * Both outcomes are reported under the name "login", so the script handles an SMS registration
     * as a login.
     */
    public static void registerBySmsCaptcha(String mobile, String captcha) {
        WoaSdk.registerBySmsCaptcha(sActivity, mobile, captcha, new OnRegisterBySmsListener() {
            @Override
            public void onSuccess(final String token) {
                sActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonobj = new JSONObject();
                            // Unlike the other login results, data carries only a token.
                            jsonobj.put("name", "login");
                            jsonobj.put("success", true);
                            JSONObject data = new JSONObject();
                            data.put("token", token);
                            jsonobj.put("data", data);
                            SdkHelper.onExcuteResult(jsonobj.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
            }

            @Override
            public void onFailure(int code, String msg) {
                onExcuteFailure("login", code, msg);
            }
        });
    }

    /**
     * Only logs and forwards the name to BaseSdk.setEnvironment. It relies on init having set
     * sActivity.
     */
    public static void setAppVersion(String versionName) {
        Log.i("BfsdkHelper", "更新数据采集sdk版本号versionName=" + versionName);
        BaseSdk.setEnvironment(sActivity, versionName);
    }
}
