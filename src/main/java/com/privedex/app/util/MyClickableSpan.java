/*
 * Makes a span of text clickable; a click opens AgreementActivity with the span's type number in
 * the "agreement" extra.
 */
package com.privedex.app.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.privedex.app.ui.activity.AgreementActivity;

public class MyClickableSpan extends ClickableSpan {

    private int type;
    private Context context;

    public MyClickableSpan(Context context, int type) {
        this.type = type;
        this.context = context;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super is not called, so neither the underline nor the base class's link colour is
        // applied and the text keeps its usual paint.
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View view) {
        Intent intent =  new Intent(context, AgreementActivity.class);
        intent.putExtra("agreement",type);
        context.startActivity(intent);
    }
}
