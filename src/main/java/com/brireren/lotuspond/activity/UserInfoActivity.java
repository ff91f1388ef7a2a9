/*
 * Edits the signed-in user's profile, with initData loading it in onCreate and again after each
 * successful bind or unbind. Gender is saved as soon as a radio is checked, through
 * genderListener; the nickname is saved only when save is tapped. An avatar is picked with the
 * system picker, then copyToCache, upload and redraw follow in onActivityResult. For the phone,
 * sendCode blocks its button for a 60-second countdown, and bindPhone binds or unbinds depending
 * on boundMobile from the last load.
 */
package com.brireren.lotuspond.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brireren.lotuspond.R;
import com.brireren.lotuspond.http.MainHttp;
import com.brireren.lotuspond.http.ResponseHandler;
import com.brireren.lotuspond.utils.ImageLoader;
import com.brireren.lotuspond.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 完善资料 / 绑定手机号: the profile from App.User.UserInfo; nickname and gender saved with
 * App.User.EditUserInfo, the avatar uploaded with App.User.EditPhoto, the phone bound or unbound
 * with an SMS code. UserWelfareActivity reloads its tasks when this screen closes.
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "UserInfoActivity";
    /**
     * Matched in onActivityResult so that only the avatar picker's result is handled.
     */
    private static final int REQUEST_PHOTO = 1;

    private ImageView avatar;
    private EditText nickname;
    private RadioGroup gender;
    private TextView mobile;
    private EditText phone;
    private EditText smsCode;
    private Button getCode;
    private Button bind;
    /**
     * The phone the account is bound to, "" when none. It decides whether bind binds or unbinds.
     */
    private String boundMobile = "";
    /**
     * Set only after a code request succeeds; onDestroy cancels it so that no later tick writes to
     * the views of a closed screen.
     */
    private CountDownTimer count;

    /**
     * Any checked id other than male, including the -1 that clearCheck reports, is sent as "2",
     * which is why initData detaches this listener around its own check calls.
     */
    private final RadioGroup.OnCheckedChangeListener genderListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            edit("gender", checkedId == R.id.male ? "1" : "2");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        avatar = findViewById(R.id.avatar);
        nickname = findViewById(R.id.nickname);
        gender = findViewById(R.id.gender);
        mobile = findViewById(R.id.mobile);
        phone = findViewById(R.id.phone);
        smsCode = findViewById(R.id.smsCode);
        getCode = findViewById(R.id.getCode);
        bind = findViewById(R.id.bind);
        avatar.setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
        getCode.setOnClickListener(this);
        bind.setOnClickListener(this);
        initData();
    }

    private void initData() {
        MainHttp.UserInfo(new ResponseHandler() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject user = new JSONObject(response);
                    nickname.setText(user.optString("nickname"));
                    ImageLoader.circle(UserInfoActivity.this, user.optString("avatar"), new Utils.CircleTransform(UserInfoActivity.this), avatar);
                    // The listener is off while the stored gender is shown, so showing it saves nothing.
                    gender.setOnCheckedChangeListener(null);
                    // optInt yields 0 when the key is missing, so a missing or unknown value
                    // leaves neither radio checked.
                    int g = user.optInt("gender");
                    if (g == 1) {
                        gender.check(R.id.male);
                    } else if (g == 2) {
                        gender.check(R.id.female);
                    } else {
                        gender.clearCheck();
                    }
                    // Reattached only after the stored value is shown, so from here on only the
                    // user's own changes are saved.
                    gender.setOnCheckedChangeListener(genderListener);
                    // optString gives "" for a missing key, which counts as unbound both here and
                    // in bindPhone.
                    boundMobile = user.optString("mobile");
                    if (TextUtils.isEmpty(boundMobile)) {
                        mobile.setText("未绑定手机号");
                        bind.setText("绑定手机号");
                    } else {
                        mobile.setText("已绑定手机号：" + boundMobile);
                        // The bound number is prefilled so that an unbind request can send it with
                        // the code without retyping.
                        phone.setText(boundMobile);
                        bind.setText("解绑手机号");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String message) {
                showText(message);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.avatar:
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_PHOTO);
                break;
            case R.id.save:
                // Trimmed first, so a name of only spaces is refused like an empty one.
                String name = nickname.getText().toString().trim();
                if (name.isEmpty()) {
                    showText("请输入昵称");
                } else {
                    edit("nickname", name);
                }
                break;
            case R.id.getCode:
                sendCode();
                break;
            case R.id.bind:
                bindPhone();
                break;
        }
    }

    /**
     * Saves one field per request; the reply's msg is shown, or an empty text when the reply is
     * not a JSON object.
     */
    private void edit(String key, String value) {
        MainHttp.UserEditUserInfo(key, value, new ResponseHandler() {
            @Override
            public void onSuccess(String response) {
                showText(json(response).optString("msg"));
            }

            @Override
            public void onFailure(String message) {
                showText(message);
            }
        });
    }

    private void sendCode() {
        // Not trimmed, so Utils.isMobile sees the text exactly as typed.
        String m = phone.getText().toString();
        if (!Utils.isMobile(m)) {
            showText("请输入正确的手机号");
            return;
        }
        // Blocks repeat taps while the request is in flight; onFailure or the countdown's onFinish
        // make the button clickable again.
        getCode.setClickable(false);
        MainHttp.UserSmsCode(m, new ResponseHandler() {
            @Override
            public void onSuccess(String response) {
                // Counts 60000 ms in 1000 ms steps; with integer division a tick at 45500 ms shows
                // "45秒".
                count = new CountDownTimer(60000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        getCode.setText((millisUntilFinished / 1000) + "秒");
                    }

                    @Override
                    public void onFinish() {
                        getCode.setText("获取验证码");
                        getCode.setClickable(true);
                    }
                };
                count.start();
            }

            @Override
            public void onFailure(String message) {
                showText(message);
                getCode.setClickable(true);
            }
        });
    }

    private void bindPhone() {
        String m = phone.getText().toString();
        String code = smsCode.getText().toString();
        // Both the phone format and a non-empty code are checked before any request, with one
        // message for either failure.
        if (!Utils.isMobile(m) || code.isEmpty()) {
            showText("请输入手机号和验证码");
            return;
        }
        ResponseHandler handler = new ResponseHandler() {
            @Override
            public void onSuccess(String response) {
                showText(json(response).optString("msg"));
                // The code is cleared, and the reload refreshes boundMobile and the bind label, so
                // the next tap does the opposite action.
                smsCode.setText("");
                initData();
            }

            @Override
            public void onFailure(String message) {
                showText(message);
            }
        };
        // The choice rests on boundMobile from the last successful load, not on what is typed in
        // the phone field.
        if (TextUtils.isEmpty(boundMobile)) {
            MainHttp.UserBindPhone(m, code, handler);
        } else {
            MainHttp.UserUnBindPhone(m, code, handler);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers, other request codes and results without a Uri are all ignored.
        if (requestCode != REQUEST_PHOTO || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        File file;
        try {
            file = copyToCache(data.getData());
        } catch (IOException e) {
            Log.w(TAG, "onActivityResult: " + e);
            showText("读取图片失败");
            return;
        }
        // The upload reads the cache copy by path, not the picker's Uri.
        MainHttp.UserEditPhoto(file.getAbsolutePath(), new ResponseHandler() {
            @Override
            public void onSuccess(String response) {
                JSONObject json = json(response);
                showText(json.optString("msg"));
                // The new avatar is redrawn only when the reply has a list object; otherwise only
                // msg is shown.
                JSONObject list = json.optJSONObject("list");
                if (list != null) {
                    ImageLoader.circle(UserInfoActivity.this, list.optString("avatar"), new Utils.CircleTransform(UserInfoActivity.this), avatar);
                }
            }

            @Override
            public void onFailure(String message) {
                showText(message);
            }
        });
    }

    /**
     * The picked image may be a content Uri, so it is copied to a file the upload can read. The
     * file name carries the image type's extension, which the upload uses for its content type.
     */
    private File copyToCache(Uri uri) throws IOException {
        // The extension comes from the content type; when none is known the name falls back to
        // "avatar.jpg".
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(uri));
        // The name is fixed, so each pick overwrites the previous copy in the cache directory.
        File file = new File(getCacheDir(), "avatar." + (TextUtils.isEmpty(ext) ? "jpg" : ext));
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) throw new IOException("no stream for " + uri);
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at end of stream, which ends the loop; each pass writes only the n
            // bytes just read.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
        return file;
    }

    /**
     * The answer's data as an object; an answer that is not one reads as empty.
     */
    private static JSONObject json(String response) {
        try {
            return new JSONObject(response);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (count != null) count.cancel();
    }
}
