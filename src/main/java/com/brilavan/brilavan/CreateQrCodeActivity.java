/*
 * Shows the user's invite card, with the avatar, nickname and promo code taken from the intent,
 * and draws a QR code for the share link with the promo code appended. createQrCode has ZXing
 * encode the text into a bit matrix and then copies it into a black-and-white bitmap. If encoding
 * fails, the error message is shown as a toast and no code image is set.
 */
package com.brilavan.brilavan;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brilavan.common.BaseActivity;
import com.brilavan.view.CircleImageView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的二维码：推广链接(以邀请码结尾，扫码时取末6位)生成的二维码
 */
public class CreateQrCodeActivity extends BaseActivity {
    /**
     * Width and height in pixels requested from QRCodeWriter for the square code.
     */
    private static final int QR_SIZE = 500;
    private ImageView iv_back, qrCode;
    private CircleImageView head;
    private TextView tv_title, nickname, promo;

    @Override
    public int getLayoutID() {
        return R.layout.activity_create_qr_code;
    }

    @Override
    public void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        head = (CircleImageView) findViewById(R.id.qr_head);
        nickname = (TextView) findViewById(R.id.qr_nickname);
        promo = (TextView) findViewById(R.id.qr_promo);
        qrCode = (ImageView) findViewById(R.id.qr_code);

        String myPromo = getIntent().getStringExtra("myPromo");
        tv_title.setText(getIntent().getStringExtra("title"));
        Glide.with(this).load(getIntent().getStringExtra("icon")).into(head);
        nickname.setText(getIntent().getStringExtra("nickname"));
        promo.setText(myPromo);
        try {
            // The link is built by plain concatenation, so it forms a valid query only if
            // "share_url" already ends with "?" or "&". For example, share_url ending in "?" plus
            // "promo=" plus "ABC123" gives "...?promo=ABC123", whose last six characters are the
            // code read back when scanning.
            qrCode.setImageBitmap(createQrCode(getIntent().getStringExtra("share_url") + "promo=" + myPromo));
        } catch (WriterException e) {
            showToast(getApplicationContext(), e.getMessage());
        }
    }

    private Bitmap createQrCode(String content) throws WriterException {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // UTF-8 lets non-ASCII characters in the link encode correctly. A margin of 1 keeps a
        // one-module quiet zone instead of the encoder's wider default.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE, hints);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Rows are stored one after another, so pixel (x, y) goes to index y*width + x.
                // For example, x=3, y=2 in a 500-wide matrix lands at 1003. Set modules become
                // black and the rest white.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The stride equals the width because the array holds the rows back to back with no
        // padding.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    @Override
    public void initEvent() {
        iv_back.setOnClickListener(this);
    }

    @Override
    protected void doOther() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
