/*
 * Robolectric tests of MyFirebaseMessagingService: each builds a RemoteMessage from a Bundle of
 * message keys, passes it to onMessageReceived, and inspects the notification that gets posted,
 * checking its texts, its big picture and its tap intent. receive clears earlier notifications
 * first, so index 0 is the one just posted. A local HTTP server on the loopback address serves an
 * image, so the web image path runs without leaving the machine.
 */
package com.talbetia.heartbeat.komalikramahmad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;
import com.talbetia.heartbeat.komalikramahmad.activities.SplashScreen;
import com.talbetia.heartbeat.komalikramahmad.fcm.MyFirebaseMessagingService;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The test plays the messaging host: it creates the service and hands it the messages. */
@RunWith(RobolectricTestRunner.class)
public class MessagingServiceTest {
    /**
     * JUnit creates a new instance for each test method, so every test gets its own freshly
     * created service.
     */
    MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();

    Notification receive(Bundle message) {
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clearing first makes get(0) the notification for this message; if none is posted, get(0)
        // throws and the test fails.
        manager.cancelAll();
        service.onMessageReceived(new RemoteMessage(message));
        return shadowOf(manager).getAllNotifications().get(0);
    }

    @Test
    public void aMessagePostsANotificationThatOpensTheNotifiedAppsStorePage() {
        Bundle message = new Bundle();
        // gcm.n.e set to 1 marks the bundle as carrying a notification part, whose title, body and
        // image come from the gcm.n. keys.
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.title", "New book");
        message.putString("gcm.n.body", "Read it now");
        message.putString("appPackageName", "x.y");
        Notification notification = receive(message);
        assertEquals("New book", shadowOf(notification).getContentTitle());
        assertEquals("Read it now", shadowOf(notification).getContentText());
        assertEquals("Read it now", shadowOf(notification).getBigText());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashScreen.class.getName(), tap.getComponent().getClassName());
        // The appPackageName data key is carried into the tap intent, which SplashScreen turns
        // into a store page.
        assertEquals("x.y", tap.getStringExtra("appPackageName"));
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
    }

    @Test
    public void anImageThatLoadsIsShownAsTheBigPicture() {
        Bundle message = new Bundle();
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.title", "New book");
        message.putString("gcm.n.image", "content://media/external/images/media/1");
        assertNotNull(shadowOf(receive(message)).getBigPicture());
    }

    @Test
    public void aWebImageIsFetchedAndTheNextMessageWithoutOneKeepsItsText() throws Exception {
        // The image is one of the app's own assets, read by a path relative to the module folder,
        // so the tests must run from there.
        byte[] png = Files.readAllBytes(Paths.get("src/main/assets/page1.png"));
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/cover.png", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        Bundle message = new Bundle();
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.title", "New book");
        message.putString("gcm.n.image", "http://localhost:" + server.getAddress().getPort() + "/cover.png");
        try {
            // Sampling a pixel shows that the picture is the served file itself and not just some
            // bitmap.
            assertEquals(0xFFFFF8E1, shadowOf(receive(message)).getBigPicture().getPixel(5, 5));
        } finally {
            // Stopped in finally, so the port is released even when the assertion fails.
            server.stop(0);
        }
        // This message has no image and no title, yet its body is still expected as the big text,
        // so the previous picture must not replace it.
        Bundle next = new Bundle();
        next.putString("gcm.n.e", "1");
        next.putString("gcm.n.body", "Chapter two");
        assertEquals("Chapter two", shadowOf(receive(next)).getBigText());
    }

    @Test
    public void aDataOnlyMessageStillPostsOne() {
        Bundle message = new Bundle();
        // No gcm.n.e, so this message is data only; a notification whose tap intent carries the
        // package is still expected.
        message.putString("appPackageName", "x.y");
        assertEquals("x.y", shadowOf(receive(message).contentIntent).getSavedIntent().getStringExtra("appPackageName"));
    }

    @Test
    public void aNewTokenIsLogged() {
        service.onNewToken("t0k3n");
        assertEquals("Refreshed token: t0k3n", ShadowLog.getLogsForTag("MyFirebaseMsgService").get(0).msg);
    }
}
