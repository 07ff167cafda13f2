/*
 * Second step of sign-up or password reset: the user types a password, and the presenter either
 * registers it or updates it for the username passed in the intent. The type extra picks the call:
 * 1, the default, signs up, and any other value updates the password. The next button is enabled
 * only while the password matches 6 to 16 letters, digits or underscores. onResultOk returns the
 * username and password to the caller and closes the screen, and onError shows a retry toast.
 */
package com.talmevia.cloud.yoga_x.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talmevia.cloud.mvp_base.factory.RequiresPresenter;
import com.talmevia.cloud.mvp_base.view.BaseActivity;
import com.talmevia.cloud.yoga_x.R;
import com.rengwuxian.materialedittext.MaterialEditText;

@RequiresPresenter(PasswordPresenter.class)
public class PassWordActivity extends BaseActivity<PasswordPresenter> {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_password)
    MaterialEditText etPassword;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindString(R.string.hint_set_password)
    String errorPassword;

    private ActionBar actionBar;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pass_word);
        ButterKnife.bind(this);
        // A missing extra defaults to 1, so the screen behaves as sign-up.
        type = getIntent().getIntExtra("type", 1);
        iniUI();
    }

    private void iniUI() {
        etPassword.setFloatingLabelText(getResources().getString(R.string.hint_login_password));
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        // An empty title leaves only the back icon in the toolbar.
        actionBar.setTitle("");
        actionBar.setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (!etPassword.getText().toString().trim().matches("[A-Za-z0-9_]{6,16}")) {
                        // Returning true consumes the Done action while the password fails the
                        // pattern.
                        etPassword.setError(errorPassword);
                        return true;
                    }
                }
                return false;
            }
        });
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-evaluated on every edit, so the button follows the current text.
                if (etPassword.getText().toString().trim().matches("[A-Za-z0-9_]{6,16}"))
                    btnNext.setEnabled(true);
                else
                    btnNext.setEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick(R.id.btn_next)
    public void onClick() {
        // The username is read from the launching intent, not typed on this screen.
        if (type == 1)
            getPresenter().signUp(getIntent().getStringExtra("username"), etPassword.getText().toString().trim());
        else
            getPresenter().updatePassword(getIntent().getStringExtra("username"), etPassword.getText().toString().trim());
    }

    public void onResultOk() {
        Intent returnIntent = new Intent();
        // These keys match the extras that LoginActivity.onActivityResult reads to fill its
        // fields.
        returnIntent.putExtra("username", getIntent().getStringExtra("username"));
        returnIntent.putExtra("password", etPassword.getText().toString().trim());
        setResult(RESULT_OK, returnIntent);
        finish();
    }
    
    public void onError() {
        Toast.makeText(this,"出错啦，请重试",Toast.LENGTH_SHORT).show();
    }
}
