/*
 * Drives each VtexSDK call over HTTP against a local store and checks both the parsed result and
 * the session cookie that the SDK keeps. One store is started on a free port before all tests, and
 * the SDK is pointed at it through the vtex.endpoint system property. All tests share the single
 * VtexSDK instance and its cookies, so each test starts with empty cookies to get a fresh order
 * form.
 */
package br.com.belnotor;

import br.com.belnotor.Models.ClientProfileData;
import br.com.belnotor.Models.Item;
import br.com.belnotor.Models.OrderForm;
import br.com.belnotor.Models.Product;

import com.mashape.unirest.http.HttpResponse;
import com.mashape.unirest.http.async.Callback;
import com.mashape.unirest.http.exceptions.UnirestException;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import retrofit.RetrofitError;
import vtex.VtexStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/**
 * Each job of VtexSDK, over HTTP to the stand-in store.
 */
public class VtexSDKTest {

    /**
     * Order forms held by this server outlive each test; only the cookie reset keeps the tests
     * apart.
     */
    private static HttpServer store;
    private final VtexSDK vtex = VtexSDK.getInstance();

    @BeforeClass
    public static void startStore() throws Exception {
        // Port 0 lets the system choose a free port, which is read back from the server address to
        // build the endpoint URL.
        store = VtexStub.start(0);
        System.setProperty("vtex.endpoint", "http://localhost:" + store.getAddress().getPort() + "/");
    }

    @AfterClass
    public static void stopStore() {
        // A delay of 0 stops the server at once, without waiting for exchanges still in progress.
        store.stop(0);
    }

    @Before
    public void newSession() {
        // An empty cookie names no order form, so the store's session lookup creates a new one on
        // the next call. Without this reset, items added by earlier tests would stay in the cart.
        VtexSDK.getInstance().cookies = "";
    }

    @Test
    public void getOrderFormKeepsTheSessionThatTheStoreSets() throws Exception {
        OrderForm orderForm = vtex.getOrderForm();

        // The store sends set-cookie as checkout.vtex.com=__ofid=<id>; Path=/, and the SDK is
        // expected to keep only the part up to the first semicolon.
        assertEquals(session(orderForm), vtex.cookies);
        // The second call sends that cookie back, so the store returns the same order form instead
        // of creating a new one.
        assertEquals(orderForm.getOrderFormId(), vtex.getOrderForm().getOrderFormId());
    }

    @Test
    public void addToCartPutsEachSkuInTheSessionOrderForm() throws Exception {
        vtex.addToCart("1", 1, "1", "1");
        vtex.addToCart("3", 2, "1", "1");

        assertEquals(Arrays.asList("1", "3"), itemIds(vtex.getOrderForm()));
        // The store answers 400 when the sku, the seller or the quantity fails its checks, and the
        // SDK raises that as a RetrofitError that carries the status.
        RetrofitError error = assertThrows(RetrofitError.class, () -> vtex.addToCart("99", 1, "1", "1"));
        assertEquals(400, error.getResponse().getStatus());
    }

    @Test
    public void addToCartWithCallbackStoresTheSessionBeforeTheCallbackAndKeepsIt() throws Exception {
        final List<HttpResponse<String>> answers = Collections.synchronizedList(new ArrayList<HttpResponse<String>>());
        final List<String> cookiesInCallback = Collections.synchronizedList(new ArrayList<String>());
        final CountDownLatch done = new CountDownLatch(2);

        // The latch waits for two answers. The callback issues the second add itself, so the two
        // requests never overlap.
        vtex.addToCart(1, 1, 1, 1, new Callback<String>() {
            public void completed(HttpResponse<String> response) {
                answers.add(response);
                // Reading the cookies inside completed() shows whether the SDK stored the session
                // before it called back.
                cookiesInCallback.add(vtex.cookies);
                // as Main does: the second add once the first answer is in
                if (answers.size() == 1) {
                    // Passing this reuses the same callback, so the second answer is also recorded
                    // and counts the latch down, and the size check prevents a third call.
                    vtex.addToCart(1, 1, 1, 1, this);
                }
                done.countDown();
            }
            // A failure leaves the latch above zero, so the await below times out after ten
            // seconds and the assertion fails instead of hanging.
            public void failed(UnirestException e) {}
            public void cancelled() {}
        });

        assertTrue(done.await(10, TimeUnit.SECONDS));
        OrderForm orderForm = vtex.getOrderForm();
        assertEquals(200, answers.get(0).getStatus());
        assertEquals(200, answers.get(1).getStatus());
        assertEquals(session(orderForm), cookiesInCallback.get(0));
        // Equal set-cookie headers show that both adds went to the same order form, because the
        // second request carried the first one's cookie.
        assertEquals(answers.get(0).getHeaders().get("set-cookie"), answers.get(1).getHeaders().get("set-cookie"));
        // Adding sku 1 twice raises the quantity of its single cart entry, so the id list holds
        // one 1.
        assertEquals(Collections.singletonList("1"), itemIds(orderForm));
    }

    @Test
    public void listProductsGivesTheWholeCatalogWithItsAccents() {
        // With no range, the store returns its whole catalog. The accented names check that UTF-8
        // survives the store's encoding and the SDK's decoding.
        List<Product> products = vtex.listProducts();

        assertEquals(Arrays.asList("Pão de Queijo", "Café Torrado", "Açúcar Mascavo"), productNames(products));
    }

    @Test
    public void listProductsGivesTheRangeWithItsItems() {
        List<Product> products = vtex.listProducts(0, 1);

        // Two names for 0 and 1 show that both bounds are inclusive.
        assertEquals(Arrays.asList("Pão de Queijo", "Café Torrado"), productNames(products));
        // The item's images and sellers are read here to check that the nested lists survive the
        // Gson mapping.
        Item item = products.get(0).getItems().get(1);
        assertEquals("2", item.getItemId());
        assertEquals("102", item.getImages().get(0).getImageId());
        assertEquals("Empório São João", item.getSellers().get(1).getSellerName());
    }

    @Test
    public void sendClientProfileDataAttachesTheProfileToTheSessionOrderForm() throws Exception {
        ClientProfileData profile = new ClientProfileData();
        profile.setEmail("ana@example.com");
        profile.setFirstName("Ana");
        profile.setLastName("Simões");

        OrderForm orderForm = vtex.sendClientProfileData(profile);

        // The returned form's id matches the kept cookie, which shows the profile went to the
        // session's order form.
        assertEquals(session(orderForm), vtex.cookies);
        assertEquals("ana@example.com", orderForm.getClientProfileData().getEmail());
        assertEquals("Ana", orderForm.getClientProfileData().getFirstName());
        assertEquals("Simões", orderForm.getClientProfileData().getLastName());
        // The store requires an email that is present and not JSON null, so this second post is
        // answered with 400.
        profile.setEmail(null);
        RetrofitError error = assertThrows(RetrofitError.class, () -> vtex.sendClientProfileData(profile));
        assertEquals(400, error.getResponse().getStatus());
    }

    /**
     * Rebuilds the cookie value that the SDK is expected to keep: the store's set-cookie up to and
     * including its first semicolon, without the Path attribute.
     */
    private static String session(OrderForm orderForm) {
        return "checkout.vtex.com=__ofid=" + orderForm.getOrderFormId() + ";";
    }

    private static List<String> itemIds(OrderForm orderForm) {
        return orderForm.getItems().stream().map(Item::getItemId).collect(Collectors.toList());
    }

    private static List<String> productNames(List<Product> products) {
        return products.stream().map(Product::getProductName).collect(Collectors.toList());
    }
}
