/*
 * Shows a prompt offering registration or login. onCreate sets the layout and binds both buttons,
 * onClick sends the user to LoginActivity or RegisterActivity depending on the clicked id, and the
 * home button closes the screen.
 */
package com.norronix.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norronix.R;
import com.norronix.base.BasicActivity;

public class RegisterTipsActivity extends BasicActivity {
    private Activity activity;

    @BindView(R.id.register_tips_activity_button)
    TextView registerTipsActivityButton;

    @BindView(R.id.login_button)
    TextView loginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_tips_activity_layout);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.register_tips_activity_button,R.id.login_button})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_button:
                //跳转至登录页面
                Intent loginIntent = new Intent(this,LoginActivity.class);
                // With FLAG_ACTIVITY_CLEAR_TOP, if a LoginActivity is already in the task, the
                // activities above it are finished and it is brought forward rather than stacked
                // again. The register branch does the same for RegisterActivity.
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(loginIntent);
                break;
            case R.id.register_tips_activity_button:
                //跳转至注册页面
                Intent intent = new Intent(RegisterTipsActivity.this, RegisterActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            default:
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
        }
        // Returns true for every menu item, so none reaches other handlers, though only home acts.
        return true;
    }
}
