/*
 * Tests ManagerStorage's download of a string from a server path. fetch wraps getStringFromUrl and
 * blocks in TestApp.until until either callback has run, then returns the body or null. The server
 * base comes from a system property followed by ManagerStorage.init, so a test that points it
 * elsewhere must call init. The @After step puts back the value read when the test instance was
 * built, then calls init again.
 */
package lib.managerstorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import com.syneno.photocollage.butterfly.AppConst;
import com.syneno.photocollage.butterfly.TestApp;
import com.syneno.photocollage.butterfly.obj.ListMoreApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class ManagerStorageTest {
    /**
     * Read once per test instance, before any test changes the property, so restoreServer can put
     * the same value back.
     */
    private final String base = System.getProperty(ManagerStorage.SERVER_PROPERTY);

    @After
    public void restoreServer() {
        System.setProperty(ManagerStorage.SERVER_PROPERTY, base);
        // Runs after the property is reset, so later tests use the restored base rather than the
        // stopped local server.
        ManagerStorage.init();
    }

    /** The body on success, null after OnFailListener. */
    private static String fetch(String path) {
        // One-element arrays let the anonymous listener store results that this method reads after
        // waiting.
        String[] result = new String[1];
        boolean[] done = new boolean[1];
        ManagerStorage.getStringFromUrl(TestApp.app(), path, new OnGetStringFromUrlListener() {
            @Override
            public void OnSuccessListener(String body) {
                result[0] = body;
                done[0] = true;
            }

            @Override
            public void OnFailListener() {
                done[0] = true;
            }
        });
        // Returns only once a callback has run; after OnFailListener, result[0] is still null.
        TestApp.until(() -> done[0]);
        return result[0];
    }

    @Test
    public void readsListFromStandIn() throws Exception {
        TestApp.server();
        ListMoreApp apps = new Gson().fromJson(fetch(AppConst.API_MORE_APP), ListMoreApp.class);
        assertEquals(2, apps.getList_app().size());
        assertTrue(apps.getList_app().get(0).getUrl_icon().startsWith("https://firebasestorage.googleapis.com/"));
    }

    @Test
    public void joinsBaseAndPathWithOneSlash() {
        // A trailing slash on the base with a leading slash on the path, and neither slash at all,
        // must both give exactly one slash.
        assertEquals("http://h:1/API/a.json", ManagerStorage.buildUrl("http://h:1/", "/API/a.json"));
        assertEquals("http://h:1/API/a.json", ManagerStorage.buildUrl("http://h:1", "API/a.json"));
    }

    @Test
    public void failsOnErrorStatusBlankBodyAndNoServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress to build
        // the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // /error.json answers 500 with a JSON body, and every other path answers 200 with only
            // whitespace, so both the status check and the blank-body check lead to failure.
            boolean error = exchange.getRequestURI().getPath().equals("/error.json");
            byte[] body = (error ? "{}" : " \n").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(error ? 500 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty(ManagerStorage.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        ManagerStorage.init();
        assertNull(fetch("/error.json"));
        assertNull(fetch("/blank.json"));
        // Once stopped, requests to the same base cannot connect, which covers the
        // unreachable-server failure.
        server.stop(0);
        // nothing listens on the port any more
        assertNull(fetch(AppConst.API_MORE_APP));
    }
}
