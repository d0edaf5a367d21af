/*
 * Robolectric tests drive the quick-register screen of LoginActivity against an in-process
 * AccountServer, checking what reaches the server, the local login database, toasts, dialogs and
 * the activity result. Each test starts a new server and points GlobalConfig at it. It then drops
 * the cached UserLoginInfoDao, runs AsyncTask work inline and only then builds the activity. The
 * helpers find views by resource name through MResource, and every click drains the main looper so
 * posted work has run before the asserts.
 */
package aiqu.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import aiqu.config.GlobalConfig;
import aiqu.util.AccountApi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.wancms.sdk.db.UserLoginInfoDao;
import com.wancms.sdk.floatwindow.FloatWebActivity;
import com.wancms.sdk.ui.LoginActivity;
import com.wancms.sdk.util.MResource;
import com.wancms.server.AccountServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class QuickRegisterTest {
    private AccountServer server;
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new AccountServer();
        // The server listens on a port chosen fresh for each test, so the address is set before
        // the activity is built and any request it makes reaches this test's server.
        GlobalConfig.accountServerUrl = server.getUrl();
        // The field is static and skipSaveLoginKeepsNoLogin sets it to true, so each test restores
        // false here.
        GlobalConfig.skipSaveLogin = false;
        // Clearing the private static singleton makes getInstance build a new DAO for this test's
        // activity instead of reusing one from an earlier test.
        Field dao = UserLoginInfoDao.class.getDeclaredField("sInstance");
        dao.setAccessible(true);
        dao.set(null, null);
        // With AsyncTask bodies run on the calling thread, a click's network and database work
        // finishes inside click(), so the following asserts see its results.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(String id) {
        // The cast is unchecked, so a view of another type fails with ClassCastException where the
        // caller assigns or casts it.
        return (T) activity.findViewById(MResource.getIdByName(activity, "id", id));
    }

    private int drawableOf(String id) {
        // Returns the resource id the icon's drawable was created from, so tests can compare it
        // with ids looked up by name.
        return shadowOf(((ImageView) view(id)).getDrawable()).getCreatedFromResId();
    }

    private void click(String id) {
        view(id).performClick();
        // Runs everything posted to the main looper, such as toasts, dialog shows and results
        // posted by the inline tasks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void submit(String username, String password) {
        ((EditText) view("et_username")).setText(username);
        ((EditText) view("et_password")).setText(password);
        click("sumbit");
    }

    private boolean saved(String username) {
        return UserLoginInfoDao.getInstance(activity).findUserLoginInfoByName(username);
    }

    private static View find(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches views whose text contains the string, ignoring case, so the
        // first match or null is returned.
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    @Test
    public void generateFillsAFreeNameAndSixDigits() {
        click("tv_generate");
        String username = ((EditText) view("et_username")).getText().toString();
        // A name looks like wan123456; passing the name as the message shows the actual value on
        // failure.
        assertTrue(username, username.matches("wan\\d{6}"));
        // Generating only hands out a name, and the account exists only after registering.
        assertFalse(server.hasAccount(username));
        assertTrue(((EditText) view("et_password")).getText().toString().matches("\\d{6}"));
    }

    @Test
    public void registerSavesTheLoginShowsTheAccountAndReturnsItOnConfirm() {
        // A stored row for player1 with an old password lets the check below prove that
        // registering replaces it: exactly one row, holding the new password.
        UserLoginInfoDao.getInstance(activity).saveUserLoginInfo("player1", "old");
        // The agreement must be ticked first, or submit stops with the toast checked in
        // checksToastAndNeitherSaveNorShowTheDialog.
        click("iv_agree");
        submit("player1", "123456");
        assertTrue(server.hasAccount("player1"));
        // Reads the SDK's database file and table directly, so the check does not depend on the
        // DAO's own lookup.
        try (SQLiteDatabase db = activity.openOrCreateDatabase("wancms_user.db", 0, null);
             Cursor cursor = db.rawQuery("SELECT password FROM userlogin WHERE username = ?", new String[]{"player1"})) {
            assertTrue(cursor.moveToFirst());
            assertEquals("123456", cursor.getString(0));
            assertFalse(cursor.moveToNext());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(find(dialog, "账号：player1"));
        assertNotNull(find(dialog, "密码：123456"));
        find(dialog, "确定").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Confirming also inserts one entry into the shared external images collection before the
        // activity finishes.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getUri());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The caller gets the new account back through the result intent's username and password
        // extras.
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("player1", result.getStringExtra("username"));
        assertEquals("123456", result.getStringExtra("password"));
    }

    @Test
    public void skipSaveLoginKeepsNoLogin() {
        // With saving skipped the account is still registered and the dialog still shows; only the
        // local row is missing.
        GlobalConfig.skipSaveLogin = true;
        click("iv_agree");
        submit("player2", "123456");
        assertTrue(server.hasAccount("player2"));
        assertFalse(saved("player2"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void checksToastAndNeitherSaveNorShowTheDialog() {
        // Without the agreement ticked, submit stops at the toast even when both fields are
        // filled.
        submit("player3", "123456");
        assertEquals("请先同意用户隐私协议", ShadowToast.getTextOfLatestToast());
        click("iv_agree");
        submit("player3", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        submit("", "123456");
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        assertFalse(server.hasAccount("player3"));

        // Registering player3 straight through AccountApi makes the screen's later submit meet a
        // taken name, whose server message is shown as the toast.
        AccountApi.getInstance(activity).register("player3", "654321", "another device");
        submit("player3", "123456");
        assertEquals("用户名已存在", ShadowToast.getTextOfLatestToast());
        // With the server stopped the request fails, and the screen shows a general server-error
        // toast instead of a server message.
        server.stop();
        submit("player4", "123456");
        assertEquals("服务器内部错误，请您联系客服", ShadowToast.getTextOfLatestToast());
        assertFalse(saved("player3"));
        assertFalse(saved("player4"));
        // None of the failed or refused submits opened a dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void eyeTogglesThePasswordKeepingTheCursorAtTheEnd() {
        EditText password = view("et_password");
        password.setText("123456");
        // The field starts out showing its text; masking with TYPE_MASK_VARIATION ignores the
        // class bits.
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                password.getInputType() & InputType.TYPE_MASK_VARIATION);
        click("iv_pwdishow");
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
        assertEquals(MResource.getIdByName(activity, "drawable", "wancms_eye_close"), drawableOf("iv_pwdishow"));
        // 6 is the length of "123456": the cursor is put back at the end after the input type
        // changes.
        assertEquals(6, password.getSelectionStart());
        click("iv_pwdishow");
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                password.getInputType() & InputType.TYPE_MASK_VARIATION);
        assertEquals(MResource.getIdByName(activity, "drawable", "wancms_eye_open"), drawableOf("iv_pwdishow"));
        assertEquals(6, password.getSelectionEnd());
    }

    @Test
    public void agreementLinksOpenTheirPages() {
        // Each row holds the view id to click, the expected page title and the expected URL.
        String[][] links = {{"tv_user_aggrement", "用户隐私协议", "https://docs.gamesdk.example/xieyi/yhxy.html"},
                {"tv_privacy", "隐私政策", "https://docs.gamesdk.example/xieyi/ysxy.html"}};
        for (String[] link : links) {
            click(link[0]);
            // getNextStartedActivity removes the intent it returns, so each pass sees the page its
            // own click started.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(FloatWebActivity.class.getName(), intent.getComponent().getClassName());
            FloatWebActivity page = Robolectric.buildActivity(FloatWebActivity.class, intent).setup().get();
            // The page's root layout has the title TextView as child 0 and the WebView as child 1.
            ViewGroup layout = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(link[1], ((TextView) layout.getChildAt(0)).getText().toString());
            assertEquals(link[2], shadowOf((WebView) layout.getChildAt(1)).getLastLoadedUrl());
        }
    }
}
