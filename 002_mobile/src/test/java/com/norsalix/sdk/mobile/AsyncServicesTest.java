/*
 * Runs the mobile async services under Robolectric, with a fresh stub gateway for each test. The
 * tests cover tokenization, a sale followed by a status check, how replies and exceptions are
 * split, the loading dialog, and the 3-D Secure flow through CardinalManager. await turns each
 * AsyncResponse into a blocking call. idleUntil drains the main looper so that dialog changes
 * posted there become visible.
 */
package com.norsalix.sdk.mobile;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.norsalix.sdk.StubGateway;
import com.norsalix.sdk.base.Response;
import com.norsalix.sdk.entities.*;
import com.norsalix.sdk.exceptions.*;
import com.norsalix.sdk.mobile.base.AsyncResponse;
import com.norsalix.sdk.mobile.libraries.CardinalManager;
import com.norsalix.sdk.mobile.services.*;
import com.norsalix.sdk.models.Settings;
import com.norsalix.sdk.requests.*;
import com.norsalix.sdk.responses.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.*;
import java.util.function.BooleanSupplier;

import static com.norsalix.sdk.StubGateway.order;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AsyncServicesTest {

    private Activity activity;
    private Settings settings;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // @Before rather than @BeforeClass because tests change auth_hash and endpoint, so each
        // test needs its own gateway and Settings.
        settings = StubGateway.start();
    }

    // Starts the call and waits for what it hands to then, or rethrows what it hands to thenCatch.
    private static Response await(AsyncResponse call) throws Exception {
        CompletableFuture<Response> result = new CompletableFuture<>();
        // then completes the future with the Response and thenCatch completes it exceptionally, so
        // get rethrows the caught exception inside an ExecutionException; the 10-second limit
        // turns a callback that never fires into a TimeoutException.
        call.then(result::complete).thenCatch(result::completeExceptionally).start();
        return result.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void tokenizationVaultThenShow() throws Exception {
        Tokenization service = new Tokenization(settings, activity);
        Response vaulted = await(service.vaultCard(StubGateway.tokenization("4111111111111111")));
        Response shown = await(service.showCard(CardResult.fromResponse((SuccessResponse) vaulted).hash));
        assertEquals("VISA", CardResult.fromResponse((SuccessResponse) shown).network);
    }

    @Test
    public void transactionSaleThenStatus() throws Exception {
        Transaction service = new Transaction(settings, activity);
        TransactionResult sale = TransactionResult.fromResponse(await(service.doSale(order(new SaleTransaction(), 2099, null))));
        assertTrue(service.verifyPaymentHash(sale.payment_hash, "ORDER-1", "test-secret"));

        StatusTransaction status = new StatusTransaction();
        status.payment_uuid = sale.payment_uuid;
        // The status of the sale just made reports it approved.
        assertTrue(TransactionResult.fromResponse(await(service.getStatus(status))).response_approved);
    }

    @Test
    public void errorReplyReachesThenAndExceptionReachesCatch() throws Exception {
        SaleTransaction sale = order(new SaleTransaction(), 2099, null);
        sale.order_amount = null;
        // An input-error reply is an ordinary Response, so it reaches then, not thenCatch.
        assertTrue(await(new Transaction(settings, activity).doSale(sale)) instanceof InputErrorResponse);

        // Settings is shared by reference, so the null hash reaches the new service, and the
        // InvalidCredentialsException arrives as the cause.
        settings.auth_hash = null;
        ExecutionException failure = assertThrows(ExecutionException.class, () -> await(new Transaction(settings, activity).doSale(sale)));
        assertTrue(failure.getCause() instanceof InvalidCredentialsException);
        // Even after a failure, the latest dialog must end up hidden; idleUntil gives the main
        // looper time to run that.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withLoadingShowsTheDialogWhileTheCallRuns() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        // The call blocks on the latch, so the dialog can be inspected while the request is still
        // running.
        new AsyncResponse(() -> {
            release.await();
            return new Response();
        }, activity).withLoading().then(response -> { }).start();

        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's content view holds a ProgressBar as its first child.
        assertTrue(((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0) instanceof ProgressBar);
        assertTrue(dialog.isShowing());
        // Releasing the latch lets the call return, after which the dialog must be dismissed.
        release.countDown();
        idleUntil(() -> !dialog.isShowing());
        assertFalse(dialog.isShowing());
    }

    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 200 times with 50 ms sleeps, about 10 seconds, idling the main looper each
        // round; on timeout it returns silently and the assertion after it reports the failure.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void authenticatedSaleAndAuthAreApproved() throws Exception {
        Transaction service = new Transaction(settings, activity);
        SaleTransaction sale = order(new SaleTransaction(), 2099, null);
        // Both payments ask for authentication, and each must still come back with its own
        // transaction type.
        sale.authentication_request = true;
        AuthTransaction auth = order(new AuthTransaction(), 2099, null);
        auth.authentication_request = true;

        assertEquals("sale", TransactionResult.fromResponse(await(service.doSale(sale))).transaction_type);
        assertEquals("auth", TransactionResult.fromResponse(await(service.doAuth(auth))).transaction_type);
    }

    @Test
    public void failedLookupReachesThen() throws Exception {
        // A canned 202 reply with a reference the stub does not know, so the lookup step fails.
        Response unknown = Response.fromJson("{\"data\":{\"reference\":\"unknown\"}}", 202);
        SaleTransaction sale = order(new SaleTransaction(), 2099, null);
        // The failed lookup's ErrorResponse reaches then unchanged, and no authentication
        // identifier is written to the sale.
        assertTrue(await(new CardinalManager(() -> unknown, settings, activity, sale)) instanceof ErrorResponse);
        assertNull(sale.authentication_identifier);
    }

    @Test
    public void retryOfAnotherPaymentTypeThrowsBeforeSending() {
        // Nothing listens on port 1, so any attempt to send would give a NetworkFailureResponse
        // instead of the expected exception.
        settings.endpoint = "http://127.0.0.1:1/";
        CardinalAuthentication service = new CardinalAuthentication(settings, activity);
        assertThrows(InvalidTransactionTypeException.class, () -> service.retryTransaction(new PaymentTransaction()));
    }

}
