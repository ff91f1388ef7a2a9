/*
 * Asks the user to pick one of two radio options, saves the choice and then opens HomeActivity.
 * initClick attaches a listener to the radio group. On the first checked change, that listener
 * writes the value to shared preferences, sets HomeActivity's static tab field, copies the launch
 * extras onto a new intent, starts HomeActivity and finishes this screen.
 */
package com.example.newbiechen.ireader.ui.activity;

import android.content.Intent;
import android.util.Log;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.example.newbiechen.ireader.ui.base.BaseActivity;
import com.example.newbiechen.ireader.utils.SharedPreUtils;
import com.brireren.dubu.R;
import com.brireren.lotuspond.activity.HomeActivity;

public class SexSelectActivity extends BaseActivity {
    private static final String TAG = "SexSelectActivity";

    @BindView(R.id.sexRadioGroup)
    RadioGroup sexRadioGroup;
    @BindView(R.id.boyButton)
    RadioButton boyButton;
    @BindView(R.id.girlButton)
    RadioButton girlButton;

    @Override
    protected int getContentId() {
        return R.layout.activity_sex_select;
    }

    @Override
    protected void initClick() {
        super.initClick();
        // The screen has no confirm button, so the first option the user checks starts navigation
        // right away.
        sexRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                String sex;
                // Only the boy button maps to "1"; any other checked id, including the girl
                // button, maps to "2".
                if (checkedId == R.id.boyButton) {
                    sex = "1";
                } else {
                    sex = "2";
                }
                SharedPreUtils.getInstance().putString("sex", sex);
                // This is set before startActivity, so the static value is already written when
                // the new activity starts.
                HomeActivity.TABTAG = 1;
                Intent intent = new Intent(SexSelectActivity.this, HomeActivity.class);
                // Each launch extra is forwarded as a string; an extra that was absent is read as
                // null and passed on as null.
                intent.putExtra("host", getIntent().getStringExtra("host"));
                intent.putExtra("book_id", getIntent().getStringExtra("book_id"));
                intent.putExtra("next_chapte", getIntent().getStringExtra("next_chapte"));
                intent.putExtra("extra_chapter_pos", getIntent().getStringExtra("extra_chapter_pos"));
                intent.putExtra("infoid", getIntent().getStringExtra("infoid"));
                intent.putExtra("itemid", getIntent().getStringExtra("itemid"));
                intent.putExtra("vid", getIntent().getStringExtra("vid"));
                intent.putExtra("linkid", getIntent().getStringExtra("linkid"));
                intent.putExtra("id", getIntent().getStringExtra("id"));
                Log.w(TAG, "onCheckedChanged: " + getIntent().getStringExtra("host") + "     " +
                        getIntent().getStringExtra("book_id") + "     " +
                        getIntent().getStringExtra("next_chapte") + "   " +
                        getIntent().getStringExtra("extra_chapter_pos") + "    " +
                        getIntent().getStringExtra("infoid") + "    " +
                        getIntent().getStringExtra("itemid") + "   " +
                        getIntent().getStringExtra("linkid") + "   " +
                        getIntent().getStringExtra("id")
                );
                startActivity(intent);
                // Finishing removes this screen from the back stack, so pressing back in
                // HomeActivity does not come back here.
                SexSelectActivity.this.finish();
            }
        });
    }
}
