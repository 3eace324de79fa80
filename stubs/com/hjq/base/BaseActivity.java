// Stand-in for com.hjq.base.BaseActivity (the "base" module of getActivity/AndroidProject), which no registry
// serves: a plain base for common.XBaseActivity, which holds everything the app's activities call.
package com.hjq.base;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {
}
