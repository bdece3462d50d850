/*
 * Shows the confirmation screen after a booking. onCreate reads a JSON string from the
 * "bookingsuccessinfo" intent extra. initui looks up the views and wires the close, coupon and
 * call buttons. inttdata parses the string into counselor and coupon fields. The counselor's
 * order_id and the coupon's id are kept in fields, so a later tap on the coupon button can send
 * them through getConpon, which posts a claim request on mQueue. initui must run before inttdata,
 * because inttdata writes into the views initui finds and reads the userid initui stores.
 */
package com.telravo.ziniu.view.activity.imgcase;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telravo.ziniu.R;
import com.telravo.ziniu.base.BasesActivity;
import com.telravo.ziniu.interfaces.ICallBack;
import com.telravo.ziniu.model.base.ResultJson;
import com.telravo.ziniu.network.AppVolley;
import com.telravo.ziniu.utils.HmUtil;
import com.telravo.ziniu.utils.JsonUtils;
import com.telravo.ziniu.utils.StringUtils;
import com.telravo.ziniu.utils.Utils;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

public class BookingSuccessActivity extends BasesActivity {

    /**
     * Raw JSON from the intent. inttdata calls getBytes on it, so a missing extra makes this null
     * and throws NullPointerException there.
     */
    private String successinfo;
    private Context mcontext;
    private TextView counselor_nameText;
    private TextView counselor_title;
    private TextView counselor_tel;
    private ImageView roundimgview;
    private String imgurl;
    /**
     * Both maps stay null when the parsed result lacks the key, holds a non-map value, or the
     * parse itself fails. The cast exception is swallowed in inttdata.
     */
    private Map<String, Object> discountmap = null;
    private Map<String, Object> counselormap = null;
    private TextView coupon_value;
    private TextView coupon_name;
    private TextView coupon_time;
    private TextView coupon_get;
    /**
     * Coupon id from the discount map. It stays 0 when there is no discount, and getConpon then
     * sends "0".
     */
    private int discount_id;
    /**
     * Taken from the counselor map's order_id and sent as the "code" parameter when claiming the
     * coupon. It is 0 if no counselor map was parsed.
     */
    private int code;
    private Button bookl_sueccss_btn;
    /**
     * userid is captured once in initui. telnumber is only set when a counselor map exists,
     * otherwise the call dialog receives null.
     */
    private String userid = "", telnumber;
    private ImageView bookl_sueccss_tel_img;
    private ImageView bookl_sueccss_xing_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_success);
        setHeaderTitle("预约成功");
        hideLeftBtn();
        // Must be set before initui, which passes it to HmUtil.getUserId and to the click
        // handlers.
        mcontext = this;
        successinfo = getIntent().getStringExtra("bookingsuccessinfo");
        initui();
        inttdata();
    }

    private void initui() {
        userid = HmUtil.getUserId(mcontext);
        roundimgview = (ImageView) findViewById(R.id.book_sueccss_head_img);
        counselor_nameText = (TextView) findViewById(R.id.bookl_sueccss_name);
        bookl_sueccss_tel_img = (ImageView) findViewById(R.id.bookl_sueccss_tel_img);
        bookl_sueccss_xing_img = (ImageView) findViewById(R.id.bookl_sueccss_star);
        counselor_title = (TextView) findViewById(R.id.bookl_sueccss_title);
        counselor_tel = (TextView) findViewById(R.id.bookl_sueccss_tel);
        coupon_value = (TextView) findViewById(R.id.coupon_text_amount);
        coupon_name = (TextView) findViewById(R.id.coupon_text_name);
        coupon_time = (TextView) findViewById(R.id.coupon_text_time);
        coupon_get = (TextView) findViewById(R.id.coupon_btn);
        bookl_sueccss_btn = (Button) findViewById(R.id.book_success_btn);
        bookl_sueccss_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        coupon_get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getConpon is not called directly. It is handed to HmUtil.jumpNeedLogin as the
                // ICallBack.
                HmUtil.jumpNeedLogin(mcontext, new ICallBack() {
                    @Override
                    public void OnCallBack() {
                        getConpon();
                    }
                });
            }
        });
        bookl_sueccss_tel_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HmUtil.showCallTipDialog(mcontext, telnumber);

            }
        });
    }

    private void inttdata() {
        ResultJson res = null;
        // The no-argument getBytes encodes with the platform default charset before JsonUtils
        // reads the stream.
        res = JsonUtils.fromJson(new ByteArrayInputStream(successinfo
                .getBytes()), ResultJson.class);
        // Each lookup has its own try, so a failure reading the counselor does not stop the
        // discount from being read. A failed lookup leaves its field null.
        try {
            counselormap = (Map<String, Object>) res.getInfoMap().get("counselor");
        } catch (Exception e) {
        }
        try {
            discountmap = (Map<String, Object>) res.getInfoMap().get("discount");
        } catch (Exception e) {
        }
        if (counselormap != null) {
            telnumber = HmUtil.getStr(counselormap.get("phone"));
            counselor_nameText.setText(HmUtil.getStr(counselormap.get("real_name")));
            counselor_tel.setText(telnumber);
            counselor_title.setText(HmUtil.getStr(counselormap.get("title")));
            code = HmUtil.getInt(counselormap.get("order_id"));
            imgurl = HmUtil.getStr(counselormap.get("head_image_url"));
        }
        if (discountmap != null) {
            // The double is concatenated directly, so a value of 50 displays as "¥50.0".
            coupon_value.setText("¥" + HmUtil.getDouble(discountmap.get("discount_value")));
            coupon_name.setText(HmUtil.getStr(discountmap.get("discount_name")));
            String time = Utils.TimeStampToDate(HmUtil.getStr(discountmap.get("end_time")));
            coupon_time.setText("有效期至: " + time);
            discount_id = HmUtil.getInt(discountmap.get("id"));
        }
        // With no logged-in user, only a placeholder image is shown and the name and star keep
        // their layout visibility. Otherwise the counselor head image is loaded, with imgurl null
        // if no counselor was parsed.
        if (StringUtils.isEmpty(userid)) {
            roundimgview.setImageResource(R.drawable.nologin_img_ico);
        } else {
            HmUtil.displayImageWithXutils(mcontext, roundimgview, imgurl, R.drawable.default_normal_ic);
            counselor_nameText.setVisibility(View.VISIBLE);
            bookl_sueccss_xing_img.setVisibility(View.VISIBLE);
        }
    }

    public void getConpon() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", HmUtil.getUserId(mcontext)); // read now: login may have come after the screen opened
        map.put("type", "1");
        map.put("code", code + "");
        map.put("discount_id", discount_id + "");
        // Every path out of the request calls dismissDialog, in both the success and error
        // listeners.
        showDialog();
        StringRequest getconfig = AppVolley.httpPost(mcontext,
                "http://api.app.example/purplecow/discount/v1.0/get_discount", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dismissDialog();
                Log.e("onResponse", "" + response);
                // On success the button is relabelled and disabled, so the same coupon cannot be
                // claimed twice from this screen. Otherwise the server's error text is toasted.
                if (AppVolley.isRequestSuccess(response)) {
                    coupon_get.setText("未使用");
                    coupon_get.setEnabled(false);
                } else {
                    toastShortMsg(AppVolley.Requesterror(response));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError eror) {
                // Network errors only close the progress dialog. No message is shown and the
                // button stays enabled for a retry.
                dismissDialog();
            }
        });
        mQueue.add(getconfig);
    }
}
