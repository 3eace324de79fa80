/*
 * Shows the user agreement or the privacy policy from a raw resource chosen by the agreement
 * extra. A value of 1 selects the privacy policy; any other value, or a missing extra, selects the
 * user agreement.
 */
package com.privedex.app.ui.activity;

import android.widget.TextView;

import butterknife.BindView;

import com.hjq.bar.TitleBar;
import com.privedex.app.R;
import com.privedex.app.common.XBaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * 用户协议 / 隐私政策：参数 agreement 0 用户协议，1 隐私政策
 */
public class AgreementActivity extends XBaseActivity {

    @BindView(R.id.tb_t)
    TitleBar tb_t;
    @BindView(R.id.tv_content)
    TextView tv_content;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_agreement;
    }

    @Override
    protected void initView() {
        int type = getIntent().getIntExtra("agreement", 0);
        if (type == 1) {
            tb_t.setTitle("隐私政策");
            tv_content.setText(readText(R.raw.agreement_privacy));
        } else {
            tb_t.setTitle("用户协议");
            tv_content.setText(readText(R.raw.agreement_user));
        }
    }

    @Override
    protected void initData() {

    }

    private String readText(int rawId) {
        // try-with-resources closes the stream; a read failure shows empty text instead of
        // crashing.
        try (InputStream in = getResources().openRawResource(rawId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // Reads in 4 KB chunks until -1 and then decodes the whole buffer as UTF-8 at once, so
            // multi-byte characters split across chunks stay intact.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }
}
