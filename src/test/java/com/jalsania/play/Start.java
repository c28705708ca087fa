package com.jalsania.play;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.standin.push.PushServer;
import org.standin.server.StandInServer;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The start command: runs the app as a phone does (application, launcher activity, then the game
 * activity it opens) with Robolectric as the Android host, then performs the steps given, in order,
 * and prints every message the game receives. After each step a screenshot of the screen is saved.
 *
 * Steps (one per argument of start.sh):
 *   obb MODE                before the launch (first steps only): the OBB settings on, with a small
 *                           zip made for the run; MODE present, missing, corrupt or escaping (see
 *                           Phone.prepareObb)
 *   Class.method '<json>'   a game call on a com.jalsania class, made from the game's thread;
 *                           @lastpath in the JSON is the last file path the game was sent
 *   tap TEXT                tap the view showing TEXT
 *   type HINT=TEXT          type TEXT into the field whose hint is HINT; TEXT @mail:ADDRESS is the
 *                           last code the server stand-in mailed to ADDRESS
 *   tick TEXT               tick the check box on the line showing TEXT
 *   icon HINT               tap the icon at the end of the field whose hint is HINT
 *   page JSON               the web page on top posts JSON to its nativeBridge (Robolectric runs no
 *                           page scripts, so the runner plays the page); page delete does what the
 *                           account deletion page does: asks the server to delete, then logs out;
 *                           a script the app runs in the page in answer prints as page <- SCRIPT
 *   choose PACKAGE          pick the app of PACKAGE in the system's share sheet
 *   loaded                  the shown web pages finish loading (Robolectric loads none itself);
 *                           one without a WebViewClient is named and left
 *   link URL                the player follows a link to URL in the top web page (one without a
 *                           WebViewClient hands it to the system)
 *   back                    press the back key
 *   volume N                set the media volume to N with the volume keys
 *   network TYPE            the phone's network becomes wifi, 4g or none
 *   keyboard open|closed    the soft keyboard opens or closes
 *   permission grant|deny   answer the system's permission dialog
 *   outside ok|cancel       the gallery, camera or cropper the app opened answers (ok: a photo)
 *   screenshot              the player takes a screenshot (saved to the media store)
 *   monitor down|up         the network monitor server stand-in goes down or comes back
 *   home                    press the home key: the app goes to the background
 *   later MINUTES           MINUTES pass for the alarms: each alarm due by then fires once
 *   notification TITLE      tap the notification TITLE in the status bar
 *   mipush ALIAS TITLE      the Xiaomi push server pushes TITLE to the install with ALIAS
 *   fcm SEND TITLE          FCM hands the app a message TITLE whose data field send is SEND
 *                           ("-" for none)
 *   wait MS                 let MS milliseconds pass
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private static final String[] PACKAGES = {
            "com.jalsania.wrap.", "com.jalsania.unity.", "com.jalsania.notice.", "com.jalsania.screenshot.", "com.jalsania.unity.util.", "com.jalsania.play.", "com.jalsania."};

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private static List<String> steps() throws Exception {
        String file = System.getProperty("start.steps");
        List<String> steps = new ArrayList<>();
        if (file != null && new File(file).exists()) {
            for (String line : Files.readAllLines(new File(file).toPath(), StandardCharsets.UTF_8)) {
                if (!line.trim().isEmpty()) {
                    steps.add(line.trim());
                }
            }
        }
        return steps;
    }

    @Test
    public void run() throws Exception {
        Phone phone = new Phone(true);
        List<String> steps = steps();
        while (!steps.isEmpty() && steps.get(0).startsWith("obb ")) {
            phone.prepareObb(steps.remove(0).substring(4).trim());
        }
        phone.launch();
        File unzipped = new File(phone.app().getFilesDir(), "obb_res");
        if (unzipped.exists()) {
            List<String> files = new ArrayList<>();
            Files.walk(unzipped.toPath()).filter(Files::isRegularFile).forEach(f -> files.add(unzipped.toPath().relativize(f).toString()));
            System.out.println("unzipped into files/obb_res: " + files);
        }
        phone.idle(1000);
        File dir = new File("target/shots");
        int n = 0;
        System.out.println("screen: " + phone.screenshot(new File(dir, String.format("%02d-start.png", n))).getPath());
        ExecutorService gameThread = Executors.newSingleThreadExecutor(r -> new Thread(r, "UnityMain"));
        for (String step : steps) {
            n++;
            System.out.println("step " + n + ": " + step);
            perform(phone, gameThread, step);
            System.out.println("screen: " + phone.screenshot(new File(dir, String.format("%02d-%s.png", n, label(step)))).getPath());
        }
        gameThread.shutdownNow();
    }

    private static String label(String step) {
        String word = step.split("[ '{]")[0].replaceAll("[^A-Za-z0-9.]", "");
        return word.isEmpty() ? "step" : word;
    }

    static void perform(Phone phone, ExecutorService gameThread, String step) throws Exception {
        String[] parts = step.split(" ", 2);
        String rest = parts.length > 1 ? parts[1].trim() : "";
        switch (parts[0]) {
            case "wait":
                phone.idle(Long.parseLong(rest));
                return;
            case "back":
                phone.back();
                return;
            case "choose":
                if (!phone.choose(rest)) {
                    System.out.println("no share sheet is open");
                }
                return;
            case "volume":
                phone.volume(Integer.parseInt(rest));
                return;
            case "network":
                phone.network(rest);
                return;
            case "keyboard":
                phone.keyboard(rest.equals("open"));
                return;
            case "permission":
                if (!phone.answerPermissions(rest.equals("grant"))) {
                    System.out.println("no permission dialog is open");
                }
                return;
            case "outside":
                if (!phone.answerOutside(rest.equals("ok"))) {
                    System.out.println("no outside app is open");
                }
                return;
            case "monitor":
                StandInServer.start().monitorDown = rest.equals("down");
                return;
            case "screenshot":
                System.out.println("screenshot saved: " + phone.takeScreenshot());
                return;
            case "home":
                phone.home();
                return;
            case "later":
                phone.later(Long.parseLong(rest));
                return;
            case "notification":
                if (!phone.tapNotification(rest)) {
                    System.out.println("no notification: " + rest);
                }
                return;
            case "mipush":
                String[] push = rest.split(" ", 2);
                PushServer.sendMiPush(phone.app(), push[0], push[1], Collections.singletonMap("page", "mail"));
                phone.idle(300);
                return;
            case "fcm":
                String[] message = rest.split(" ", 2);
                PushServer.sendFcm(phone.app(), "-".equals(message[0]) ? Collections.<String, String>emptyMap()
                        : Collections.singletonMap("send", message[0]), message[1], "Tap to play");
                phone.idle(300);
                return;
            case "loaded":
                for (String url : phone.pagesLoaded()) {
                    System.out.println("no WebViewClient loads the page: " + url);
                }
                return;
            case "link":
                phone.followLink(rest);
                return;
            case "page":
                page(phone, rest);
                return;
            case "tap":
                if (!phone.tap(rest)) {
                    System.out.println("no view shows: " + rest);
                }
                return;
            case "icon":
                if (!phone.tapIcon(rest)) {
                    System.out.println("no field with hint: " + rest);
                }
                return;
            case "tick":
                if (!phone.tick(rest)) {
                    System.out.println("no check box beside: " + rest);
                }
                return;
            case "type":
                int eq = rest.indexOf('=');
                String text = rest.substring(eq + 1);
                if (text.startsWith("@mail:")) {
                    text = StandInServer.start().accounts.mailCode(text.substring("@mail:".length()));
                }
                if (!phone.type(rest.substring(0, eq), text)) {
                    System.out.println("no field with hint: " + rest.substring(0, eq));
                }
                return;
            default:
                gameCall(phone, gameThread, parts[0], unquote(rest));
        }
    }

    private static void page(Phone phone, String json) throws Exception {
        Object bridge = phone.bridge("nativeBridge");
        if (bridge == null) {
            System.out.println("no web page with a nativeBridge is on top");
            return;
        }
        if (json.equals("delete")) {
            String info = (String) bridge.getClass().getMethod("getUserInfo").invoke(bridge);
            com.google.gson.JsonObject body = new com.google.gson.JsonObject();
            body.addProperty("identity", com.google.gson.JsonParser.parseString(info).getAsJsonObject().get("identity").getAsString());
            StandInServer.start().accounts.handle("/account/delete", body);
            json = "{\"_target\":\"accountLogout\",\"_cb\":\"\",\"_action\":\"call\"}";
        }
        String before = answer(phone);
        Method post = bridge.getClass().getMethod("postMessage", String.class);
        post.setAccessible(true);
        post.invoke(bridge, json);
        phone.idle(300);
        String after = answer(phone);
        if (!after.isEmpty() && !after.equals(before)) {
            System.out.println("page <- " + after);
        }
    }

    /** The last script the app ran in the top web page. */
    private static String answer(Phone phone) {
        if (phone.webViews().isEmpty()) {
            return "";
        }
        org.robolectric.shadows.ShadowWebView web = org.robolectric.Shadows.shadowOf(phone.webViews().get(0));
        String url = web.getLastLoadedUrl();
        if (url != null && url.startsWith("javascript:")) {
            return url;
        }
        return web.getLastEvaluatedJavascript() == null ? "" : web.getLastEvaluatedJavascript();
    }

    private static String unquote(String text) {
        if (text.length() >= 2 && text.startsWith("'") && text.endsWith("'")) {
            return text.substring(1, text.length() - 1);
        }
        return text;
    }

    /** Calls a static method of a game-facing class as the game does: from its own thread. */
    static Object gameCall(Phone phone, ExecutorService gameThread, String call, String json) throws Exception {
        int dot = call.lastIndexOf('.');
        Class<?> type = findClass(call.substring(0, dot));
        String name = call.substring(dot + 1);
        Method method = null;
        for (Method m : type.getMethods()) {
            if (m.getName().equals(name) && Modifier.isStatic(m.getModifiers())) {
                if (m.getParameterCount() == 1 && m.getParameterTypes()[0] == String.class) {
                    method = m;
                    break;
                }
                if (m.getParameterCount() == 0 || (m.getParameterCount() == 1 && m.getParameterTypes()[0] == android.app.Activity.class)) {
                    method = m;
                }
            }
        }
        if (method == null) {
            throw new IllegalArgumentException("no game call " + call);
        }
        final Method target = method;
        // @lastpath stands for the last file path the game was sent (a picked image, a screenshot).
        String lastPath = "";
        for (String message : phone.messages) {
            java.util.regex.Matcher path = java.util.regex.Pattern.compile("\"(?:filePath|path)\":\"([^\"]+)\"").matcher(message);
            if (path.find()) {
                lastPath = path.group(1).replace("\\/", "/");
            }
        }
        json = json.replace("@lastpath", lastPath);
        Object argument = target.getParameterCount() == 1 && target.getParameterTypes()[0] == android.app.Activity.class ? phone.top() : json;
        Future<Object> done = gameThread.submit(() -> target.getParameterCount() == 1 ? target.invoke(null, argument) : target.invoke(null));
        while (!done.isDone()) {
            phone.idle(10);
        }
        Object value = done.get();
        if (method.getReturnType() != void.class) {
            System.out.println("game -> " + call + " returned " + value);
        }
        phone.idle(500);
        return value;
    }

    private static Class<?> findClass(String name) throws ClassNotFoundException {
        if (name.contains(".")) {
            return Class.forName(name);
        }
        for (String pkg : PACKAGES) {
            try {
                return Class.forName(pkg + name);
            } catch (ClassNotFoundException ignored) {
                // next package
            }
        }
        throw new ClassNotFoundException(name);
    }
}
