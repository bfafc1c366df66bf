/*
 * Shows the college's reimbursement details as label and value text pairs and aligns each label to
 * its value once layout is done. Four one-shot global layout listeners each check how many lines a
 * value wrapped to: a single line centres its label vertically, while more lines pin the label to
 * the top so it sits level with the first line.
 */
package com.minonix.iportal;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.TextView;

//学院报销信息界面
public class LuasReimburInfoActivity extends SudyActivity {
    /**
     * Four label and value pairs: each value view has an mTitle label view whose gravity follows
     * its line count.
     */
    private TextView mBank, mTitleBank, mTitleCode, mCode, mTitleAddress, mAddress, mTitleAccount, mAccount;

    @Override
    protected void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_luas_reimbur_info_actiity);
    }

    @Override
    protected void initWidget() {
        super.initWidget();

        setTitleName("学院报销信息");
        setTitleBack(true, R.drawable.nav_back_black);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBank = (TextView) findViewById(R.id.bank);
        mTitleBank = (TextView) findViewById(R.id.title_bank);
        mTitleCode = (TextView) findViewById(R.id.title_code);
        mCode = (TextView) findViewById(R.id.code);
        mTitleAddress = (TextView) findViewById(R.id.title_address);
        mAddress = (TextView) findViewById(R.id.address);
        mTitleAccount = (TextView) findViewById(R.id.title_account);
        mAccount = (TextView) findViewById(R.id.account);

        ViewTreeObserver mBankVto = mBank.getViewTreeObserver();
        ViewTreeObserver mCodeVto = mBank.getViewTreeObserver();
        ViewTreeObserver mAddressVto = mBank.getViewTreeObserver();
        ViewTreeObserver mAccountVto = mBank.getViewTreeObserver();
        mBankVto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on the first call so the alignment runs once, after the first layout has
                // measured the text; removeGlobalOnLayoutListener is the older name of
                // removeOnGlobalLayoutListener.
                mBank.getViewTreeObserver().removeGlobalOnLayoutListener
                        (this);
                // getLineCount is only meaningful after layout, which is why the check waits for
                // this callback.
                if (mBank.getLineCount() == 1) {
                    mTitleBank.setGravity(Gravity.CENTER_VERTICAL);
                } else {
                    mTitleBank.setGravity(Gravity.TOP);
                }
            }
        });
        mCodeVto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mCode.getViewTreeObserver().removeGlobalOnLayoutListener
                        (this);
                // Same rule for the code value and its label.
                if (mCode.getLineCount() == 1) {
                    mTitleCode.setGravity(Gravity.CENTER_VERTICAL);
                } else {
                    mTitleCode.setGravity(Gravity.TOP);
                }
            }
        });
        mAddressVto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mAddress.getViewTreeObserver().removeGlobalOnLayoutListener
                        (this);
                // Example: an address that wraps to two lines gets a top-aligned label.
                if (mAddress.getLineCount() == 1) {
                    mTitleAddress.setGravity(Gravity.CENTER_VERTICAL);
                } else {
                    mTitleAddress.setGravity(Gravity.TOP);
                }
            }
        });
        mAccountVto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mAccount.getViewTreeObserver().removeGlobalOnLayoutListener
                        (this);
                // Same rule for the account; an account that fits on one line gets a vertically
                // centred label.
                if (mAccount.getLineCount() == 1) {
                    mTitleAccount.setGravity(Gravity.CENTER_VERTICAL);
                } else {
                    mTitleAccount.setGravity(Gravity.TOP);
                }
            }
        });
    }
}
