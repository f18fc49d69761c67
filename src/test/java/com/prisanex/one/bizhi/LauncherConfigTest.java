/*
 * Robolectric tests that run LauncherActivity against a local config server and then check the
 * static AdConfig values it sets. launch writes one JSON entry into a temporary file and serves it
 * through ConfigServer on a free port. launchAt points RxHttp at a port, builds the activity and
 * pumps the main looper until MainActivity is started. Other cases use a port with nothing
 * listening and a server that always fails. resetAdConfig restores the static fields beforehand,
 * because each test changes them.
 */
package com.prisanex.one.bizhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.prisanex.one.bizhi.activity.LauncherActivity;
import com.prisanex.one.bizhi.ad.AdConfig;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import rxhttp.wrapper.param.RxHttp;
import server.ConfigServer;

/**
 * LauncherActivity asks the config server (stubs/server) for the ad configuration, applies its
 * rules and goes on to MainActivity (channel "huawei").
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherConfigTest {
    /**
     * The entry key the launcher requests while the stored splash code is empty, as resetAdConfig
     * leaves it; the last case of statusCloseAdAndAmountRules stores an app id and splash code and
     * is served under "5001" instead.
     */
    private static final String KEY = "com.prisanex.one.bizhi";

    @Before
    public void resetAdConfig() {
        // These starting values differ from what the configs produce, so each assertion shows that
        // the launcher actually applied a value.
        AdConfig.setAdAppId("1");
        AdConfig.setSplashCodeId("");
        AdConfig.adDisable = false;
        AdConfig.vacation = 0;
        AdConfig.rewardAmount = 8;
        AdConfig.dialogAdAmount = 6;
    }

    @Test
    public void configIsAppliedThenSplashGetsNoAdThenMain() throws Exception {
        // Written with single quotes, which launch turns into double quotes before writing the
        // file.
        launch(KEY, "{'closeAd':0,'vacation':1,'obj':{'appName':'5001','huawei':'887','vivo':'946',"
                + "'xiaomi':'947','oppo':'948','three':'949','status':'1','meizu':'5','baidu':'2'}}");
        // The channel map: appName gives the app id, huawei gives the splash code (this build's
        // channel), and vivo, xiaomi, oppo and three give the video, dialog, banner and 600x150
        // banner codes.
        assertEquals("5001", AdConfig.getAdAppId());
        assertEquals("887", AdConfig.getSplashCodeId());
        assertEquals("946", AdConfig.getVideoCodeId());
        assertEquals("947", AdConfig.getDialogCodeId());
        assertEquals("948", AdConfig.getBannerCodeId());
        assertEquals("949", AdConfig.getBannerCodeId_600x150());
        assertFalse(AdConfig.adDisable);
        assertEquals(1, AdConfig.vacation);
        // With vacation 1 and status "1", the meizu value 5 becomes rewardAmount and the baidu
        // value 2 becomes dialogAdAmount.
        assertEquals(5, AdConfig.rewardAmount);
        assertEquals(2, AdConfig.dialogAdAmount);
        // No ad fills under Robolectric, so the splash logs "no ad for code id 887"; that log
        // proves the splash was requested with the huawei code.
        assertTrue(splashAsked("887"));
    }

    @Test
    public void configWithoutSplashCodeTurnsAdsOff() throws Exception {
        // There is no huawei entry, so no splash code is set and ads are expected to be switched
        // off.
        launch(KEY, "{'closeAd':0,'vacation':0,'obj':{'appName':'5001','vivo':'946','status':'1'}}");
        assertTrue(AdConfig.adDisable);
        // Because the match is by prefix, an empty code matches any "no ad for code id" log, so
        // false here means the splash was never requested at all.
        assertFalse(splashAsked(""));
    }

    @Test
    public void noServerTriesThreeTimesThenMainWithAdsOff() throws Exception {
        int closedPort;
        // Binding to port 0 gets a free port; closing the socket leaves nothing listening there,
        // so every connection is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        launchAt(closedPort);
        assertTrue(AdConfig.adDisable);

        // A server that fails every request is asked three times.
        AdConfig.adDisable = false;
        AtomicInteger tries = new AtomicInteger();
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        failing.createContext("/", exchange -> {
            tries.incrementAndGet();
            // Status 500 with length -1 sends no body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        try {
            launchAt(failing.getAddress().getPort());
        } finally {
            failing.stop(0);
        }
        // One request plus two retries, three in all, before the launcher gives up and moves on
        // with ads off.
        assertEquals(3, tries.get());
        assertTrue(AdConfig.adDisable);
    }

    @Test
    public void statusCloseAdAndAmountRules() throws Exception {
        // Status "0" forces the working-day amounts whatever the vacation; closeAd 1 turns ads off.
        launch(KEY, "{'closeAd':1,'vacation':2,'obj':{'appName':'1','huawei':'887','status':'0'}}");
        assertTrue(AdConfig.adDisable);
        // Status "0" resets vacation 2 to 0, and the amounts become 10 and 8.
        assertEquals(0, AdConfig.vacation);
        assertEquals(10, AdConfig.rewardAmount);
        assertEquals(8, AdConfig.dialogAdAmount);

        // closeAd -1: the channel's own entry "1.1" turns ads off; a non-numeric meizu keeps 4.
        AdConfig.adDisable = false;
        launch(KEY, "{'closeAd':-1,'vacation':1,'obj':{'appName':'1','huawei':'1.1','status':'1',"
                + "'meizu':'many','baidu':'2'}}");
        assertTrue(AdConfig.adDisable);
        // vacation 1 with a non-numeric meizu value gives the fallback of 4, while baidu still
        // sets 2.
        assertEquals(4, AdConfig.rewardAmount);
        assertEquals(2, AdConfig.dialogAdAmount);

        // With an app id and splash code stored, the config is asked by that app id.
        AdConfig.setAdAppId("5001");
        AdConfig.setSplashCodeId("887");
        launch("5001", "{'closeAd':0,'vacation':1,'obj':{'appName':'5001','huawei':'887','status':'1'}}");
        assertFalse(AdConfig.adDisable);
        // vacation 1 with neither meizu nor baidu present gives 3 and 3.
        assertEquals(3, AdConfig.rewardAmount);
        assertEquals(3, AdConfig.dialogAdAmount);
    }

    private static boolean splashAsked(String codeId) {
        // ShadowLog keeps the android.util.Log calls made during the test, grouped by tag.
        return ShadowLog.getLogsForTag(AdConfig.AD_LOG_TAG).stream()
                .anyMatch(log -> log.msg.startsWith("no ad for code id " + codeId));
    }

    /** Serves {key: entry} (quotes written ') from a data file while the launcher runs. */
    private static void launch(String key, String entry) throws Exception {
        File data = File.createTempFile("config", ".json");
        data.deleteOnExit();
        // The entry is wrapped as {key: entry}, so the file holds one object per key.
        Files.writeString(data.toPath(), ("{'" + key + "':" + entry + "}").replace('\'', '"'));
        // Port 0 lets the system choose a free port, which is read back through getAddress.
        HttpServer server = ConfigServer.start(0, data);
        try {
            launchAt(server.getAddress().getPort());
        } finally {
            // Stopped in finally so a failed assertion inside launchAt still frees the port.
            server.stop(0);
        }
    }

    /** Opens LauncherActivity against port and waits until it starts MainActivity. */
    static Intent launchAt(int port) throws InterruptedException {
        // Sets the base URL directly, overriding whatever RxHttpManager.init chose.
        RxHttp.setBaseUrl("http://127.0.0.1:" + port + "/");
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // After ten seconds the loop stops and assertNotNull fails the test.
        long deadline = System.currentTimeMillis() + 10_000;
        Intent next;
        while ((next = shadowOf(launcher).getNextStartedActivity()) == null
                && System.currentTimeMillis() < deadline) {
            // idleFor moves the main looper clock ahead 100 ms so delayed tasks run; the real
            // sleep gives the network threads time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The launcher finishes itself, so going back does not return to it.
        assertTrue(launcher.isFinishing());
        return next;
    }
}
