/*
 * Shows a privacy notice with agree and disagree buttons and returns the choice to the caller as a
 * boolean isAgree extra before closing.
 */
package com.minonix.iportal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class JluzhPrivacyTipsActivity extends SudyActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isNeedToolbar = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jluzh_privacy_tips);

        initView();
    }

    private void initView() {
        // The activity itself handles both clicks in onClick.
        this.findViewById(R.id.agree_privacy_btn).setOnClickListener(this);
        this.findViewById(R.id.disagree_privacy_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base onClick runs first; ids other than the two buttons fall to default and do
        // nothing.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.agree_privacy_btn:{
                Intent agreeIntent = new Intent();
                agreeIntent.putExtra("isAgree",true);
                // Both buttons return RESULT_OK, so the caller tells them apart only by the
                // isAgree extra.
                setResult(RESULT_OK,agreeIntent);
                finish();
                break;
            }
            case R.id.disagree_privacy_btn:{
                Intent disAgreeIntent = new Intent();
                disAgreeIntent.putExtra("isAgree",false);
                setResult(RESULT_OK,disAgreeIntent);
                finish();
                break;
            }
            default:
                break;
        }
    }

}
