package standin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The stand-in's rules that jobs rest on: SMS codes, purchases, the daily sign-in. */
public class StandInServerTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** POSTs the values encrypted and returns the decrypted answer's code (and data when asked). */
    private static Map<?, ?> post(String path, String... kv) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            form.append(i > 0 ? "&" : "").append(kv[i]).append('=').append(StandInServer.encrypt(kv[i + 1]));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
        return (Map<?, ?>) Json.parse(StandInServer.decrypt(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)));
    }

    private static int login(String phone) throws Exception {
        assertEquals(200, post("/novel/sendsms", "pn", phone, "sign", "1", "type", "4").get("code"));
        Map<?, ?> data = (Map<?, ?>) post("/novel/phonelogin", "pn", phone, "code", server.lastSmsCode(phone), "sign", "1").get("data");
        return (Integer) data.get("ID");
    }

    @Test
    public void smsCodeIsCheckedAndNotResentWithinThreeMinutes() throws Exception {
        String phone = "13900000001";
        assertEquals(200, post("/novel/sendsms", "pn", phone, "sign", "1", "type", "4").get("code"));
        String code = server.lastSmsCode(phone);
        assertEquals(437, post("/novel/sendsms", "pn", phone, "sign", "1", "type", "4").get("code"));
        assertEquals(code, server.lastSmsCode(phone));
        String wrong = code.equals("000000") ? "111111" : "000000";
        assertEquals(438, post("/novel/phonelogin", "pn", phone, "code", wrong, "sign", "1").get("code"));
        assertEquals(438, post("/novel/checksms", "pn", phone, "code", wrong, "sign", "1").get("code"));
        assertEquals(200, post("/novel/phonelogin", "pn", phone, "code", code, "sign", "1").get("code"));
        assertEquals(200, post("/novel/checksms", "pn", phone, "code", code, "sign", "1").get("code"));
    }

    @Test
    public void purchaseDeductsOnceAndRefusesWhenShort() throws Exception {
        String uid = "" + login("13900000002");
        // chapter 100103 costs 20, 100104 costs 20; a new user has no coins
        assertEquals(444, post("/novel/paychapter", "uid", uid, "bid", "1001", "cid", "100103", "sign", "1").get("code"));
        assertEquals(200, post("/novel/newuserreward", "userid", uid, "sign", "1").get("code"));
        assertEquals(200, post("/novel/paychapter", "uid", uid, "bid", "1001", "cid", "100103", "sign", "1").get("code"));
        assertArrayEquals(new int[]{0, 80}, server.coins(Integer.parseInt(uid)));
        assertEquals(446, post("/novel/paychapter", "uid", uid, "bid", "1001", "cid", "100103", "sign", "1").get("code"));
        // the range 100101.. holds 100103 (bought) and 100104: only 20 more
        assertEquals(200, post("/novel/PayMultiChapters", "uid", uid, "bookid", "1001", "chapterid", "100101", "after", "50", "sign", "1").get("code"));
        assertArrayEquals(new int[]{0, 60}, server.coins(Integer.parseInt(uid)));
    }

    @Test
    public void signInOnceADay() throws Exception {
        String uid = "" + login("13900000003");
        assertEquals(200, post("/novel/signin", "uid", uid, "sign", "1").get("code"));
        Map<?, ?> again = post("/novel/signin", "uid", uid, "sign", "1");
        assertEquals(447, again.get("code"));
        assertNotEquals("", again.get("message"));
        assertArrayEquals(new int[]{0, StandInServer.SIGN_REWARD}, server.coins(Integer.parseInt(uid)));
    }
}
