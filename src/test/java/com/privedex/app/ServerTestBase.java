package com.privedex.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.privedex.app.http.RequestApi;
import com.privedex.app.http.bean.WorkBarBean;
import com.privedex.app.ui.activity.LoginActivity;
import com.privedex.app.util.IMManager;
import com.privedex.server.StandInServer;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;
import io.reactivex.plugins.RxJavaPlugins;
import razerdp.basepopup.BasePopupInitializer;

/**
 * Base of the Robolectric tests: starts the stand-in server on a loopback port for each test class and points the
 * app's setting (AppConfig, system property app.server) at it before the application is created. A class starts
 * from the seed, whatever classes ran before it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    protected static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(0);
        System.setProperty("app.server", server.getBaseUrl());
        // counts the RxJava work under way (HTTP calls and their hand-over to the main thread), for settle()
        RxJavaPlugins.setScheduleHandler(task -> {
            AtomicInteger counter = pending;   // the count of the test that scheduled it
            counter.incrementAndGet();
            lastChange = System.currentTimeMillis();
            return () -> {
                try {
                    task.run();
                } finally {
                    counter.decrementAndGet();
                    lastChange = System.currentTimeMillis();
                }
            };
        });
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** What Android does at start and Robolectric does not: start the content providers of the manifest. */
    @Before
    public void startProviders() throws Exception {
        Robolectric.setupContentProvider(BasePopupInitializer.class);
        // ButterKnife lets one click through per main-looper turn (a static flag); when a test ends right after a
        // click, Robolectric drops the queued re-enable and the flag would stay shut for the tests after it.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // each test is a new start of the app: no subscribers, sticky events or IM socket left by the tests before it
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        IMManager.getInstance().destroySocket();
        Field im = IMManager.class.getDeclaredField("mIMManager");
        im.setAccessible(true);
        im.set(null, null);
        // hand-overs that an earlier test's main looper dropped never count down: each test counts afresh
        pending = new AtomicInteger();
    }

    private static volatile AtomicInteger pending = new AtomicInteger();
    private static volatile long lastChange;

    /** Runs the main looper until the condition holds (HTTP answers arrive on other threads). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        throw new AssertionError("condition not met in 10 s");
    }

    /** Lets pending HTTP calls finish and their callbacks run. */
    public static void settle() {
        long end = System.currentTimeMillis() + 10_000;
        int quiet = 0;
        while (quiet < 5 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            // work that was dropped (disposed before it ran) never counts down: 2 s without change ends the wait
            boolean busy = pending.get() > 0 && System.currentTimeMillis() - lastChange < 2000;
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        controllers.put(c.get(), c);
        settle();
        return c.get();
    }

    private static final Map<Activity, ActivityController<?>> controllers = new WeakHashMap<>();

    /** Destroys a screen that {@link #launch} started, as Android does once it is finished or left for good. */
    public static void destroy(Activity a) {
        controllers.remove(a).pause().stop().destroy();
    }

    /** The activity that {@code from} started last, launched with its intent. */
    @SuppressWarnings("unchecked")
    public static Activity next(Activity from) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
            return launch((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static View findByText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = findByText(g.getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Logs in through LoginActivity as a user would (password way); returns once the session is stored. */
    public static void login(String phone, String password) {
        LoginActivity a = launch(LoginActivity.class, new Intent());
        ((TextView) a.findViewById(R.id.ret_phone)).setText(phone);
        ((TextView) a.findViewById(R.id.ret_pwd)).setText(password);
        ((CheckBox) a.findViewById(R.id.cb_check)).setChecked(true);
        a.findViewById(R.id.btn_login).performClick();
        waitUntil(a::isFinishing);
        destroy(a);
    }

    /** The seeded agency admin (王老师, userType 1). */
    public static void loginAdmin() {
        login("13800000001", "123456");
    }

    /** The seeded plain teacher (李老师). */
    public static void loginTeacher() {
        login("13800000002", "123456");
    }

    /** An outside party (an aunt's own app, WeChat Pay, the platform operator) posts JSON to the stand-in. */
    public static String outside(String route, String json) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + route).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** A job of the logged-in teacher, made with the request that PublishRecruitActivity sends. */
    public static int newJob(String content) {
        int[] id = {0};
        EasyHttp.post(RequestApi.getAddRecruitUrl())
                .upJson("{\"serviceType\":\"保姆\",\"city\":\"成都市\",\"jobContent\":\"" + content
                        + "\",\"minSalary\":5000,\"maxSalary\":6000,\"salaryUnit\":\"元/月\"}")
                .execute(new SimpleCallBack<WorkBarBean.RowsBean>() {
                    @Override
                    public void onError(ApiException e) {
                        throw new AssertionError(e.getMessage());
                    }

                    @Override
                    public void onSuccess(WorkBarBean.RowsBean job) {
                        id[0] = job.getJobId();
                    }
                });
        waitUntil(() -> id[0] > 0);
        return id[0];
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }
}
