package com.zenmeto.liuliang.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.zenmeto.liuliang.bean.BaseBean;
import com.zenmeto.liuliang.bean.ResultBean;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.welsafen.ititv.R;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class StartActivity extends Activity {

    private static final String MY_WEB_PATH = "com.zenmeto.liuliang.activity.WebActivity";
    private static final String MY_APPID = "com.three.d1709305.b.agdianzi";

    /**
     * 我自己的主界面
     */
    private static final String APP_MAIN_PATH = "com.welsafen.activitys.MainTwoActivity";

    private static final String APP_PACKAGE = "com.three.d1709305.b.agdianzi";
    private static final String URL_PATH = "http://code.example/api/app?appkey=YOUR_APP_KEY&appid=" + APP_PACKAGE;

    private Request request;
    private OkHttpClient mOkHttpClient;
    private MyCallBack callBack;

    private void requestServer() {
        mOkHttpClient = new OkHttpClient();
        request = new Request.Builder()
                .url(URL_PATH)
                .build();
        Call call = mOkHttpClient.newCall(request);
        callBack = new MyCallBack();
        call.enqueue(callBack);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_start);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                requestServer();
            }
        }, 500);
    }

    class MyCallBack implements Callback {

        @Override
        public void onFailure(Call call, IOException e) {
            // 失败后隔3秒再发起同一请求，离开本界面后不再请求
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (!isFinishing()) {
                        mOkHttpClient.newCall(request).enqueue(callBack);
                    }
                }
            }, 3000);

            Message message = new Message();
            message.what = 1;
            message.obj = "无法获取数据，请检查网络...";
            handler.sendMessage(message);
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            final String result = response.body().string();
            Log.e("cyw", "请求结果：" + result);
            BaseBean baseBean = null;
            try {
                baseBean = new Gson().fromJson(result, BaseBean.class);
            } catch (JsonParseException e) {
                Log.e("cyw", "无法解析请求结果", e);
            }
            // 空的或无法解析的结果与 code != 200 一样，进入 APP
            String code = baseBean == null ? null : baseBean.getCode();

            if ("200".equals(code)) {
                ResultBean resultBean = new Gson().fromJson(result, ResultBean.class);
                ResultBean.Data data = resultBean.getData();

                if (data != null && "1".equals(data.getIswap()) && !TextUtils.isEmpty(data.getWapurl())) {
                    Message message = new Message();
                    message.what = 2;
                    message.obj = data.getWapurl();
                    handler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = 3;
                    handler.sendMessage(message);
                }
            } else {// code != 200
                Message message = new Message();
                message.what = 3;
                handler.sendMessage(message);
            }
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:// 网络异常
                    Toast.makeText(StartActivity.this, (String) msg.obj, Toast.LENGTH_LONG).show();
                    break;

                case 2:// 进入 网页
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(MY_APPID, MY_WEB_PATH));
                    intent.putExtra(WebActivity.INTENT_URL, (String) msg.obj);// 把URL传给WebActivity
                    startActivity(intent);
                    finish();
                    break;

                case 3:// 进入 APP
                    Intent intent3 = new Intent();
                    intent3.setComponent(new ComponentName(MY_APPID, APP_MAIN_PATH));
                    startActivity(intent3);
                    finish();
                    break;
            }
        }
    };

}
