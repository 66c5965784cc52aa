package com.norreza.employer.android.tools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;

import apiserver.Accounts;
import apiserver.ApiServer;

import com.norreza.employer.android.AppFlow;

import com.milanix.networklib.bean.UserLoginBean;
import com.milanix.networklib.config.ApiManager;
import com.milanix.networklib.config.EnvironmentConfig;
import com.norreza.employer.android.parser.UserInfoHelper;
import com.norreza.epwk_lib.cache.SplashManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start command (README): runs the app in Robolectric as a phone would, with the API server up. The
 * Application comes from the manifest, then the manifest's launcher activity starts (or -Dstart.activity with
 * -Dstart.extra.NAME=VALUE string extras, -Dstart.int.NAME=N int extras and -Dstart.object.NAME=CLASS:JSON Parcelable
 * extras, as after an earlier start: with the API roots the launcher saves). The app's own timers run; every screen the app opens is followed (and every service it starts is run); each
 * screen's class and visible texts are printed (again when a dialog opens or closes), and the last screen is saved
 * as target/start-screen.png (-Dstart.png=FILE for another file).
 * -Dstart.tap=TEXT,TEXT taps the shown, enabled view showing each text (or, on an empty text view, that hint) once,
 * in order, as a user would (the clickable one where several show it), and the toasts are printed as they show; an item
 * LABEL=VALUE types VALUE into the shown text field whose text or hint is LABEL ({code} in VALUE: the last
 * verification code the API server sent), <back> presses the back key and <scroll> drags the topmost list up. When the shown activity finishes,
 * the one it covered comes back. -Dstart.user=MOBILE starts signed in as that account (registered on the API
 * server if new), as the app's login leaves it; -Dstart.data=URI gives the first intent that link as its data;
 * -Dstart.seconds=N is how long the app runs (default 20 s of the app's time). The permissions the manifest asks
 * for are granted, as a user would when the app asks.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();
    /** The intent each opened activity was started with. */
    private final Map<Activity, Intent> intents = new java.util.HashMap<>();

    @Test
    public void start() throws Exception {
        java.util.logging.Logger.getLogger("").setLevel(java.util.logging.Level.WARNING);
        ApiServer server = ApiServer.start();
        System.out.println("API server: " + server.root());
        Application app = RuntimeEnvironment.getApplication();
        // The user grants what the app asks for, as on the phone.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
        String mobile = System.getProperty("start.user", "");
        if (!mobile.isEmpty()) {
            signIn(app, server, mobile);
        }
        Intent intent;
        String name = System.getProperty("start.activity", "");
        if (name.isEmpty()) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        } else {
            intent = new Intent().setClassName(app, name.startsWith(".") ? app.getPackageName() + name : name);
            // As after an earlier start: the API roots that SplashActivity saves on every start are in place.
            SplashManager.getInstance(app).saveDebug(EnvironmentConfig.ENVIRONMENT_NAMES[0]);
            SplashManager.getInstance(app).saveRootUrl(EnvironmentConfig.API_BASE_URLS[0]);
            ApiManager.INSTANCE.setBaseUrl(EnvironmentConfig.APP_API_URLS[0]);
            for (Map.Entry<Object, Object> entry : System.getProperties().entrySet()) {
                String key = entry.getKey().toString();
                if (key.startsWith("start.extra.")) {
                    intent.putExtra(key.substring("start.extra.".length()), entry.getValue().toString());
                } else if (key.startsWith("start.int.")) {
                    intent.putExtra(key.substring("start.int.".length()), Integer.parseInt(entry.getValue().toString()));
                } else if (key.startsWith("start.object.")) {
                    // CLASS:JSON, a Parcelable model (a class starting with "." in the app's package) filled from JSON.
                    String value = entry.getValue().toString();
                    String type = value.substring(0, value.indexOf(':'));
                    intent.putExtra(key.substring("start.object.".length()), (android.os.Parcelable) new com.google.gson.Gson()
                            .fromJson(value.substring(value.indexOf(':') + 1), Class.forName(type.startsWith(".") ? app.getPackageName() + type : type)));
                }
            }
        }
        String data = System.getProperty("start.data", "");
        if (!data.isEmpty()) {
            intent.setData(Uri.parse(data));
        }
        List<String> taps = new ArrayList<>();
        for (String tap : System.getProperty("start.tap", "").split(",")) {
            if (!tap.trim().isEmpty()) {
                taps.add(tap.trim());
            }
        }
        Activity current = open(intent);
        long steps = Long.getLong("start.seconds", 20) * 10;
        int windowCount = windows(current).size();
        int toastCount = 0;
        for (long step = 0; step < steps; step++) {
            Thread.sleep(15);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The app's messages to the user, as they show.
            List<android.widget.Toast> toasts = shadowOf(app).getShownToasts();
            for (; toastCount < toasts.size(); toastCount++) {
                Object text = ReflectionHelpers.getField(org.robolectric.shadow.api.Shadow.extract(toasts.get(toastCount)), "text");
                System.out.println("-- toast \"" + text + "\"");
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                print(current);
                current = open(next);
                windowCount = windows(current).size();
                continue;
            }
            Intent service = shadowOf(app).getNextStartedService();
            if (service != null && service.getComponent() != null) {
                // A service the app starts runs as the system would start it.
                Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service)
                        .create().startCommand(0, 1);
                System.out.println("== started service " + service.getComponent().getClassName());
            }
            ActivityController<? extends Activity> below = below(current);
            if (current.isFinishing() && below != null) {
                print(current);
                current = back(current, below);
                windowCount = windows(current).size();
                continue;
            }
            if (step % 10 == 9) {
                if (windows(current).size() != windowCount) {
                    windowCount = windows(current).size();
                    print(current);
                }
                if (!taps.isEmpty() && act(current, taps.get(0), server)) {
                    taps.remove(0);
                }
            }
        }
        print(current);
        save(current);
        for (String tap : taps) {
            System.out.println("-- not done (nothing enabled showed it): " + tap);
        }
    }

    /**
     * Does one -Dstart.tap item once the screen shows what it needs (false until then): types into a field,
     * presses back, or taps.
     */
    private boolean act(Activity current, String item, ApiServer server) {
        List<View> windows = windows(current);
        if (item.equals("<back>")) {
            // As the system delivers the key: to the topmost window (a dialog's, or else the activity's).
            print(current);
            View top = windows.get(windows.size() - 1);
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            System.out.println("-- pressed back");
            return true;
        }
        if (item.equals("<scroll>")) {
            // As a finger drags the topmost list (or scrolling view) up by two thirds of its height: the rows below come into sight.
            View list = scrollable(windows.get(windows.size() - 1));
            if (list == null) {
                return false;
            }
            print(current);
            if (list instanceof android.widget.AbsListView) {
                ((android.widget.AbsListView) list).scrollListBy(list.getHeight() * 2 / 3);
            } else {
                list.scrollBy(0, list.getHeight() * 2 / 3);
            }
            System.out.println("-- scrolled");
            return true;
        }
        int equals = item.indexOf('=');
        View view = equals > 0 ? AppFlow.field(windows, item.substring(0, equals)) : AppFlow.find(windows, item);
        String code = server.accounts.lastCode();
        java.math.BigDecimal deposit = server.area(apiserver.BankArea.class).lastDeposit();
        if (view == null || equals > 0 && (item.contains("{code}") && code == null || item.contains("{deposit}") && deposit == null)) {
            return false;
        }
        print(current);
        if (equals > 0) {
            String value = item.substring(equals + 1).replace("{code}", String.valueOf(code))
                    .replace("{deposit}", String.valueOf(deposit));
            AppFlow.type((EditText) view, value);
            System.out.println("-- typed \"" + value + "\" into \"" + item.substring(0, equals) + "\"");
        } else {
            AppFlow.tap(view);
            System.out.println("-- tapped \"" + item + "\"");
        }
        return true;
    }

    /** The first shown view in this window that can scroll further down, or null. */
    private static View scrollable(View view) {
        if (!view.isShown()) {
            return null;
        }
        if (view.canScrollVertically(1)) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = scrollable(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The activity the current one covers, still open (not finishing), or null. */
    private ActivityController<? extends Activity> below(Activity current) {
        for (int i = opened.size() - 1; i >= 0; i--) {
            Activity activity = opened.get(i).get();
            if (activity != current && !activity.isFinishing()) {
                return opened.get(i);
            }
        }
        return null;
    }

    /**
     * The finished activity goes away and the one it covered comes back, as the system does: with the result of the
     * activity it started (the finished one, or one that finished earlier under it) when it started it for one.
     */
    private Activity back(Activity finished, ActivityController<? extends Activity> below) {
        Activity started = opened.get(opened.indexOf(below) + 1).get();
        try {
            shadowOf(below.get()).receiveResult(intents.get(started), shadowOf(started).getResultCode(),
                    shadowOf(started).getResultIntent());
        } catch (RuntimeException notForResult) {
            // started without asking for a result
        }
        // Gone for good: the finished screens above the one below (a later screen covers that one, not these).
        for (ActivityController<? extends Activity> controller : opened.subList(opened.indexOf(below) + 1, opened.size())) {
            if (controller.get() == finished) {
                controller.pause().stop().destroy();
            } else if (!controller.get().isDestroyed()) {
                controller.destroy();
            }
        }
        opened.subList(opened.indexOf(below) + 1, opened.size()).clear();
        below.restart().resume();
        System.out.println("== back to " + below.get().getClass().getName());
        return below.get();
    }

    /**
     * Signs in as the app's login leaves it (UserInfoHelper.saveLoginInfo with the login's answer, then the
     * user info that the app fetches next, then the signed-in flag that HomeActivity keeps).
     */
    private static void signIn(Application app, ApiServer server, String mobile) throws Exception {
        Accounts.User user = server.accounts.byMobile(mobile);
        if (user == null) {
            user = server.accounts.register(mobile, "", mobile);
        }
        UserInfoHelper.saveLoginInfo(app, new UserLoginBean(user.id, user.name, user.token, user.imToken, user.mobile, "", 0));
        HttpURLConnection connection = (HttpURLConnection) new URL(server.root() + "/m.php?do=user").openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("view=info&access_token=" + user.token).getBytes(StandardCharsets.UTF_8));
        }
        String answer = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        UserInfoHelper.saveUserInfo(app, new JSONObject(answer).getJSONObject("data"));
        SplashManager.getInstance(app).saveIsLogined(true);
        System.out.println("signed in as " + user.mobile + " (user " + user.id + ")");
    }

    /** Starts the activity as the system would; the one it covers stops, and is destroyed if it finished. */
    private Activity open(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        intents.put(controller.get(), intent);
        ActivityController<? extends Activity> before = opened.isEmpty() ? null : opened.get(opened.size() - 1);
        opened.add(controller);
        controller.setup();
        if (before != null) {
            before.pause().stop();
            if (before.get().isFinishing()) {
                before.destroy();
            }
        }
        System.out.println("== opened " + type.getName() + (intent.getData() == null ? "" : " with data " + intent.getData()));
        return controller.get();
    }

    /** The shown windows of this activity: its own and its dialogs', not those of the activities it covers. */
    private List<View> windows(Activity current) {
        List<View> views = new ArrayList<>();
        for (View view : new ArrayList<View>(ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews"))) {
            boolean other = false;
            for (ActivityController<? extends Activity> controller : opened) {
                other |= controller.get() != current && controller.get().getWindow().peekDecorView() == view;
            }
            if (!other && view.isShown()) {
                views.add(view);
            }
        }
        return views;
    }

    private void print(Activity activity) {
        Set<String> texts = new LinkedHashSet<>();
        for (View window : windows(activity)) {
            for (String text : AppFlow.texts(window)) {
                texts.add(text.replace('\n', ' '));
            }
        }
        System.out.println("screen " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : "")
                + "\n  " + String.join("\n  ", texts));
    }

    private void save(Activity activity) throws Exception {
        List<View> windows = windows(activity);
        View root = activity.getWindow().getDecorView();
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View window : windows) {
            int[] at = new int[2];
            window.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            window.draw(canvas);
            canvas.restore();
        }
        File file = new File(System.getProperty("start.png", "target/start-screen.png"));
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file.getAbsolutePath() + " (" + width + "x" + height + ")");
    }
}
