package com.zennolor.pasap.avn.asean.smartappcar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.database.Cursor;
import android.graphics.SurfaceTexture;
import android.hardware.input.InputManager;
import android.hardware.input.InputManagerGlobal;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.InputDevice;
import android.view.TextureView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowInputDevice;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Host stand-in, not app code: what Android does for the app and Robolectric leaves out, shared by
 * StartApp and the tests. It starts the manifest's launcher activity and, as a small activity
 * manager, launches the activities the app starts, finishes the ones that finish and hands their
 * results back; it creates the app's own services when they are started or bound and hands over
 * their real binders, and destroys them when stopped; and it plays the media scanner and the decoder.
 */
public final class Host {

    /** The app's activities, the top last. */
    private static final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** For an activity started for a result: who started it and the request code. */
    private static final Map<Activity, Object[]> launchedFor = new HashMap<>();
    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /** Intents the app started for other packages. */
    public static final List<Intent> outside = new ArrayList<>();
    private static int startId = 0;

    private Host() {
    }

    /** Boots the app in a fresh process, as the launcher does, and returns the activity it shows. */
    public static Activity start() {
        stack.clear();
        launchedFor.clear();
        services.clear();
        outside.clear();
        freshProcess();
        Application app = RuntimeEnvironment.getApplication();
        ContentProvider media = ShadowContentResolver.getProvider(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (!(media instanceof MediaCollections)) {
            ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaCollections(media));
        }
        // On a device unbinding does not report a disconnection.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        try {
            // The installer grants the permissions the manifest asks for.
            shadowOf(app).grantPermissions(app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
            for (ServiceInfo info : app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services) {
                Intent intent = new Intent().setClassName(app, info.name);
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(),
                        new ServiceBinder(intent.getComponent()));
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settle();
        return top();
    }

    /** Ends the app as its process ending would: the screens close and the services stop. */
    public static void stop() {
        generation++;
        int top = stack.size() - 1;
        // Each screen is closed here through its callbacks, unlike Android, where a process that
        // ends gets no onPause, onStop or onDestroy.
        for (int i = top; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.remove(i);
            if (i == top) {
                controller.pause();
            }
            controller.stop().destroy();
        }
        for (ServiceController<? extends Service> controller : services.values()) {
            controller.destroy();
        }
        services.clear();
    }

    /**
     * Robolectric keeps one class loader for all tests, so the app's static fields are set back to
     * what a new process starts with.
     */
    private static void freshProcess() {
        String app = "com.zennolor.pasap.avn.asean.smartappcar.";
        reset(app + "ui.music.MusicPlayer", "playing", false);
        reset(app + "ui.music.MusicPlayer", "playerServiceMessenger", null);
        reset(app + "ui.base.MusicServiceClient", "service", null);
        reset(app + "service.music.BackgroundPlayer", "instance", null);
        reset(app + "service.monitor.WhitelistManager", "instance", null);
        reset(app + "utils.DAIntentReceiver", "searchFailed", false);
        reset(app + "utils.DAIntentReceiver", "deviceFound", false);
        reset(app + "utils.DAIntentReceiver", "powerCycleMode", false);
        reset(app + "utils.DAIntentReceiver", "sessionActive", false);
        reset(app + "utils.DAUtil", "statusResId", R.string.disp_defualtStatus);
        reset(app + "utils.DAUtil", "operationActive", false);
        reset(app + "utils.DAUtil", "defaultLocale", null);
        reset(app + "utils.DAUtil", "uiController", null);
        reset(app + "utils.DAUtil", "resumedActivities", new ArrayList<>());
        reset(app + "utils.LocalProfileManager", "instance", null);
        reset(app + "utils.AppStateTracker", "activeStates", new ArrayList<>());
        reset(app + "utils.AppStateTracker", "monitorThread", null);
    }

    private static void reset(String type, String name, Object value) {
        try {
            Field field = Class.forName(type).getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user goes to the launcher: the screen on top is paused and stopped. */
    public static void home() {
        stack.get(stack.size() - 1).pause().stop();
        settle();
    }

    /**
     * The Bluetooth radio with a car that calls itself by the given name: paired with the phone
     * or not, and in range of a search or not. The radio reports discovery starting, finds a car in
     * range, lets pairing succeed and reports bonds made and removed, and its profile proxies
     * connect the car; each as the system's broadcasts. The phone's Bluetooth is on.
     */
    public static BluetoothDevice car(String name, boolean paired, boolean inRange) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice car = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(car).setName(name);
        shadowOf(car).setCreatedBond(true);
        shadowOf(car).setBondState(paired ? BluetoothDevice.BOND_BONDED : BluetoothDevice.BOND_NONE);
        shadowOf(adapter).setBondedDevices(paired ? Collections.singleton(car) : Collections.emptySet());
        for (int profile : new int[] {BluetoothProfile.HEADSET, BluetoothProfile.A2DP, 4}) {
            shadowOf(adapter).setProfileProxy(profile, new Profile(profile));
        }
        int mine = generation;
        Thread radio = new Thread(() -> {
            boolean discovering = false;
            boolean bonded = paired;
            while (generation == mine) {
                if (adapter.isDiscovering() != discovering) {
                    discovering = adapter.isDiscovering();
                    broadcast(new Intent(discovering ? BluetoothAdapter.ACTION_DISCOVERY_STARTED
                            : BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
                    if (discovering && inRange) {
                        broadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, car));
                    }
                }
                if ((car.getBondState() == BluetoothDevice.BOND_BONDED) != bonded) {
                    bonded = !bonded;
                    shadowOf(adapter).setBondedDevices(bonded ? Collections.singleton(car) : Collections.emptySet());
                    broadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                            .putExtra(BluetoothDevice.EXTRA_DEVICE, car).putExtra(BluetoothDevice.EXTRA_BOND_STATE,
                                    bonded ? BluetoothDevice.BOND_BONDED : BluetoothDevice.BOND_NONE));
                }
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        radio.setDaemon(true);
        radio.start();
        return car;
    }

    /** Counts the app's stops; the radio stops with the app. */
    private static volatile int generation = 0;

    private static void broadcast(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
    }

    /** A profile proxy of the radio: connecting or disconnecting the car changes and reports its state. */
    public static final class Profile implements BluetoothProfile {
        private static final String[] ACTIONS = {null, "android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED",
            "android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED", null,
            "android.bluetooth.input.profile.action.CONNECTION_STATE_CHANGED"};
        private final int profile;

        Profile(int profile) {
            this.profile = profile;
        }

        public boolean connect(BluetoothDevice device) {
            return change(device, STATE_CONNECTED);
        }

        public boolean disconnect(BluetoothDevice device) {
            return change(device, STATE_DISCONNECTED);
        }

        private boolean change(BluetoothDevice device, int state) {
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileConnectionState(profile, state);
            broadcast(new Intent(ACTIONS[profile]).putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                    .putExtra(BluetoothProfile.EXTRA_STATE, state));
            return true;
        }

        @Override
        public List<BluetoothDevice> getConnectedDevices() {
            // This is always an empty list, even with the car connected, unlike Android's profile
            // proxies, which list the connected devices.
            return new ArrayList<>();
        }

        @Override
        public List<BluetoothDevice> getDevicesMatchingConnectionStates(int[] states) {
            return new ArrayList<>();
        }

        @Override
        public int getConnectionState(BluetoothDevice device) {
            return BluetoothAdapter.getDefaultAdapter().getProfileConnectionState(profile);
        }

        @Override
        public void onServiceConnected(IBinder service) {
        }

        @Override
        public void onServiceDisconnected() {
        }

        @Override
        public BluetoothAdapter getAdapter() {
            return BluetoothAdapter.getDefaultAdapter();
        }
    }

    /** The input manager: a device of this name is plugged in or out and the listeners are told. */
    public static void inputDevice(String name, boolean plugged) {
        InputManager inputs = RuntimeEnvironment.getApplication().getSystemService(InputManager.class);
        InputDevice device = ShadowInputDevice.makeInputDeviceNamed(name);
        if (plugged) {
            shadowOf(inputs).addInputDevice(device);
        } else {
            shadowOf(inputs).removeInputDevice(device.getId());
        }
        ReflectionHelpers.callInstanceMethod(InputManagerGlobal.getInstance(), "sendMessageToInputDeviceListenersLocked",
                ReflectionHelpers.ClassParameter.from(int.class, plugged ? 1 : 2),
                ReflectionHelpers.ClassParameter.from(int.class, device.getId()));
        settle();
    }

    /** The display compositor's part: hands a TextureView on screen the surface it draws into. */
    public static void showSurface(TextureView view) {
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), view.getWidth(), view.getHeight());
        settle();
    }

    /** The user comes back to the app: the screen on top starts and resumes again. */
    public static void back() {
        stack.get(stack.size() - 1).restart().resume();
        settle();
    }

    /** The activity on top, or null when the app has closed. */
    public static Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** The running instance of one of the app's services, or null. */
    public static <T extends Service> T running(Class<T> type) {
        ServiceController<? extends Service> controller = services.get(type.getName());
        return controller == null ? null : type.cast(controller.get());
    }

    /** Runs the main thread until nothing is left for it, the system's steps included. */
    public static void settle() {
        boolean busy = true;
        while (busy) {
            shadowOf(Looper.getMainLooper()).idle();
            busy = serviceWork() || activityWork();
        }
    }

    /** Lets time pass on the main thread, running what falls due, then settles. */
    public static void pass(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
        settle();
    }

    private static boolean serviceWork() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(app).getNextStartedService();
        if (intent != null) {
            service(intent.getComponent());
            services.get(intent.getComponent().getClassName()).withIntent(intent).startCommand(0, ++startId);
            return true;
        }
        intent = shadowOf(app).getNextStoppedService();
        if (intent != null) {
            ServiceController<? extends Service> controller = services.remove(intent.getComponent().getClassName());
            if (controller != null) {
                controller.destroy();
            }
            return true;
        }
        return false;
    }

    private static boolean activityWork() {
        Application app = RuntimeEnvironment.getApplication();
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next != null) {
            launch(next);
            return true;
        }
        for (ActivityController<? extends Activity> controller : stack) {
            if (controller.get().isFinishing()) {
                finish(controller);
                return true;
            }
        }
        return false;
    }

    private static void launch(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        ShadowActivity.IntentForResult forResult = shadowOf(app).peekNextStartedActivityForResult();
        if (forResult != null && forResult.intent.filterEquals(intent)) {
            shadowOf(app).getNextStartedActivityForResult();
        } else {
            forResult = null;
        }
        // An intent with no component is only recorded here, even one that an activity of this app
        // would match. Android resolves implicit intents and starts what matches.
        if (intent.getComponent() == null || !app.getPackageName().equals(intent.getComponent().getPackageName())) {
            outside.add(intent);
            return;
        }
        // Every intent gets a new activity on top because flags and launch modes are ignored,
        // unlike Android, which honours, for example, FLAG_ACTIVITY_CLEAR_TOP and singleTop.
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null) {
            below.pause();
        }
        ActivityController<? extends Activity> controller;
        try {
            controller = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        stack.add(controller);
        if (forResult != null && below != null) {
            launchedFor.put(controller.get(), new Object[] {below, forResult.requestCode});
        }
        controller.setup();
        if (below != null) {
            below.stop();
        }
    }

    @SuppressWarnings("unchecked")
    private static void finish(ActivityController<? extends Activity> controller) {
        boolean wasTop = controller == stack.get(stack.size() - 1);
        stack.remove(controller);
        if (!wasTop) {
            controller.destroy();
            return;
        }
        controller.pause();
        Activity finished = controller.get();
        Object[] launcher = launchedFor.remove(finished);
        if (!stack.isEmpty()) {
            ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
            below.restart();
            if (launcher != null && launcher[0] == below) {
                shadowOf(below.get()).callOnActivityResult((Integer) launcher[1],
                        shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
            }
            below.resume();
        }
        controller.stop().destroy();
    }

    @SuppressWarnings("unchecked")
    private static Service service(ComponentName name) {
        ServiceController<? extends Service> controller = services.get(name.getClassName());
        if (controller == null) {
            try {
                controller = Robolectric.buildService(Class.forName(name.getClassName()).asSubclass(Service.class)).create();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            services.put(name.getClassName(), controller);
        }
        return controller.get();
    }

    /**
     * The binder bindService hands over: the service is created as the client first turns it into
     * its interface, and the service's own onBind binder answers.
     */
    private static final class ServiceBinder extends Binder {
        private final ComponentName name;

        ServiceBinder(ComponentName name) {
            this.name = name;
        }

        @Override
        public IInterface queryLocalInterface(String descriptor) {
            // onBind runs again on every query, whereas Android calls it once per intent and hands
            // the same binder to later binds.
            return service(name).onBind(new Intent().setComponent(name)).queryLocalInterface(descriptor);
        }
    }

    /**
     * Android's media provider keeps its collections apart; Robolectric's answers a collection with
     * every row. This one narrows a query on the images, audio or video collection to the rows of
     * that kind of mime type and hands everything else to Robolectric's provider.
     */
    private static final class MediaCollections extends ContentProvider {
        private final ContentProvider media;

        MediaCollections(ContentProvider media) {
            this.media = media;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            String kind = uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) ? "image/%"
                    : uri.equals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI) ? "audio/%"
                    : uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI) ? "video/%" : null;
            if (kind != null) {
                selection = MediaStore.MediaColumns.MIME_TYPE + " LIKE '" + kind + "'"
                        + (selection == null ? "" : " AND (" + selection + ")");
            }
            return media.query(uri, projection, selection, args, order);
        }

        @Override
        public String getType(Uri uri) {
            return media.getType(uri);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return media.insert(uri, values);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return media.delete(uri, selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return media.update(uri, values, selection, args);
        }
    }

    /**
     * The media scanner and the decoder: a MediaStore row with a real file of the given bytes at its
     * _data path, and for audio and video (a duration above 0) the decoder's media info. Returns the
     * path.
     */
    public static String addMedia(Uri collection, String folder, String name, String mime, String artist,
                                  int durationMs, byte[] content) throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, folder);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        if (artist != null) {
            values.put(MediaStore.Audio.AudioColumns.ARTIST, artist);
            values.put(MediaStore.MediaColumns.DURATION, durationMs);
        }
        Uri row = app.getContentResolver().insert(collection, values);
        String path;
        try (Cursor cursor = app.getContentResolver().query(row, new String[] {MediaStore.MediaColumns.DATA},
                null, null, null)) {
            cursor.moveToFirst();
            path = cursor.getString(0);
        }
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        if (durationMs > 0) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        }
        return path;
    }
}
