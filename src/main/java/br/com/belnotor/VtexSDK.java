package br.com.belnotor;

import br.com.belnotor.Models.ClientProfileData;
import br.com.belnotor.Models.ExpectedOrderFormSections;
import br.com.belnotor.Models.OrderForm;
import br.com.belnotor.Models.Product;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mashape.unirest.http.HttpResponse;
import com.mashape.unirest.http.Unirest;
import com.mashape.unirest.http.async.Callback;
import com.mashape.unirest.http.exceptions.UnirestException;
import com.mashape.unirest.request.HttpRequest;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit.RestAdapter;
import retrofit.client.Header;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;

/**
 * Single shared client. Account name and environment are static, so they apply to every request.
 * The cookies field carries the session from one call to the next.
 */
public class VtexSDK {

    // Instance that always be the same
    private static VtexSDK instance = null;

    // Account name of your VTEX project
    private static String accountName = "";

    // Environment of your VTEX project
    private static String environment = "beta";

    // Headers that every request has
    private String ACCEPT = "application/json";
    private String CONTENT_TYPE = "application/json; charset=UTF-8";

    // Save cookies to make possible many requests
    public String cookies = "";

    /**
     * Set the account name of your VTEX project, used in the endpoint
     * [your_account_name].vtexcommerce[environment].com.br
     * @param name
     */
    public static void setAccountName(String name) {
        // This takes effect on the next request, because the endpoint is rebuilt on every call.
        accountName = name;
    }

    /**
     * Set the environment of your VTEX project, used in the endpoint
     * [account_name].vtexcommerce[environment].com.br
     * @param env
     */
    public static void setEnvironment(String env) {
        environment = env;
    }

    /**
     * Singleton synchronized method to get the same instance
     * @return VtexSDK
     */
    public synchronized static VtexSDK getInstance()  {
        if(instance == null) {
            instance = new VtexSDK();
        }

        return instance;
    }

    /**
     * Set the account name and get the same instance
     * @param name
     * @return VtexSDK
     */
    public static VtexSDK getInstance(String name) {
        setAccountName(name);
        return getInstance();
    }

    /**
     * Get OrderForm of current user by the VtexSDK information
     * At this moment will get all expected orderform sections
     * @return OrderForm
     * @throws UnsupportedEncodingException
     */
    public OrderForm getOrderForm() throws UnsupportedEncodingException {
        VtexService api = getInstanceOfService();
        Response orderformResponse;
        Gson gson = new Gson();

        // Here we mount the request body
        TypedInput expectedOrderFormSectionsBody = new TypedByteArray("application/json", ExpectedOrderFormSections.ALL_EXPECTED_ORDERFORM_SECTIONS_AS_BODY.getBytes("UTF-8"));

        // Check if we already have cookies
        if (!cookies.isEmpty()) {
            // We have cookies :)
            orderformResponse = api.getOrderForm(cookies, expectedOrderFormSectionsBody, ACCEPT, CONTENT_TYPE);
        } else {
            // Cookies are read only from the first response that is sent without them. Later
            // Set-Cookie headers are never stored. If this response has no Set-Cookie, cookies
            // stays empty and the next call starts without a session again.
            orderformResponse = api.getOrderForm(expectedOrderFormSectionsBody, ACCEPT, CONTENT_TYPE);
            cookies = saveCookies(orderformResponse.getHeaders());
        }

        // Get the body of the response from our endpoint
        String orderformResponseAsString = responseBodyAsString(orderformResponse);
        // Gson gives null for an empty body, so callers may receive null.
        OrderForm response = gson.fromJson(orderformResponseAsString, OrderForm.class);

        return response;
    }

    /**
     * Add one product to current user cart
     * @param sku
     * @param qty
     * @param seller
     * @param sc
     */
    public void addToCart(String sku, Integer qty, String seller, String sc) {
        VtexService api = getInstanceOfService();
        Response orderformResponse;

        // Check if we already have cookies
        if (!cookies.isEmpty()) {
            // We have cookies :)
            orderformResponse = api.addToCart(cookies, sku, qty, seller, false, sc);
        } else {
            // redirect is always false, so the server is asked not to redirect.
            orderformResponse = api.addToCart(sku, qty, seller, false, sc);
            cookies = saveCookies(orderformResponse.getHeaders());
        }
    }

    /**
     * Add one product to current user cart without blocking, the answer goes to the callback
     * @param sku
     * @param qty
     * @param seller
     * @param sc
     * @param callback
     */
    public void addToCart(Integer sku, Integer qty, Integer seller, Integer sc, final Callback<String> callback) {
        HttpRequest request = Unirest.post(endpoint() + "checkout/cart/add")
                .queryString("sku", sku)
                .queryString("qty", qty)
                .queryString("seller", seller)
                .queryString("redirect", false)
                .queryString("sc", sc);

        // Check if we already have cookies
        if (!cookies.isEmpty()) {
            request.header("Cookie", cookies);
        }

        request.asStringAsync(new Callback<String>() {
            public void completed(HttpResponse<String> response) {
                // The session is stored before the caller sees the answer
                if (cookies.isEmpty()) {
                    List<Header> headers = new ArrayList<Header>();
                    for (Map.Entry<String, List<String>> header : response.getHeaders().entrySet()) {
                        for (String value : header.getValue()) {
                            headers.add(new Header(header.getKey(), value));
                        }
                    }
                    cookies = saveCookies(headers);
                }
                callback.completed(response);
            }
            public void failed(UnirestException e) {
                callback.failed(e);
            }
            public void cancelled() {
                callback.cancelled();
            }
        });
    }

    /**
     * List Products of your VTEX catalog
     * @return List<Product>
     */
    public List<Product> listProducts() {
        VtexService api = getInstanceOfService();
        Response productsResponse = api.listProducts();
        List<Product> productsResponseList = this.getProductsFromResponse(productsResponse);

        return productsResponseList;
    }

    /**
     * List Products from your VTEX catalog using a range parameter
     * @param startIndex
     * @param endIndex
     * @return List<Product>
     */
    public List<Product> listProducts(Integer startIndex, Integer endIndex) {
        VtexService api = getInstanceOfService();
        // The range goes out as "start-end", for example 0 and 9 give "0-9". A null bound is
        // written as "null".
        Response productsResponse = api.listProducts(String.format("%s-%s", startIndex, endIndex));
        List<Product> productsResponseList = this.getProductsFromResponse(productsResponse);

        return productsResponseList;
    }

    /**
     * Send ClientProfile Data to VTEX
     *
     * @param clientProfileData
     * @return OrderForm
     * @throws UnsupportedEncodingException
     */
    public OrderForm sendClientProfileData(ClientProfileData clientProfileData) throws UnsupportedEncodingException {
        // This runs first to get the orderFormId for the path and to make sure a session cookie
        // exists before the attachment is sent.
        OrderForm orderForm = this.getOrderForm();
        String orderformId = orderForm.getOrderFormId();
        Gson gson = new Gson();

        // Instance of VtexService
        VtexService api = getInstanceOfService();

        // Here we mount the request body
        TypedInput clientProfileBody = this.objectAsTypedInput(clientProfileData);
        Response clientProfileResponse = api.sendClientProfileData(ACCEPT, CONTENT_TYPE, cookies, orderformId, clientProfileBody);

        String clientProfileResponseAsString = responseBodyAsString(clientProfileResponse);
        OrderForm orderFormResponse = gson.fromJson(clientProfileResponseAsString, OrderForm.class);

        return orderFormResponse;
    }

    /**
     * Save cookies to make possible make request in the same session
     *
     * Here we take the name=value part of each Set-Cookie header and append it to this String
     *
     * @param headers List<Header>
     * @return String
     */
    private String saveCookies(List<Header> headers) {
        // This local shadows the field; the field is only assigned by the caller.
        String cookies = "";

        for (Header header : headers) {
            if ("Set-Cookie".equalsIgnoreCase(header.getName())) {
                // Only the name=value part before the first ";" is kept. For example, "a=1;
                // Path=/" and "b=2; HttpOnly" give "a=1;b=2;". The name matches whatever its case.
                cookies = cookies + header.getValue().split(";")[0] + ";";
            }
        }
        return cookies;
    }

    /**
     * Create an instance of VtexService
     * 
     * Here we create the endpoint call the VtexService
     * 
     * @return VtexService
     */
    private VtexService getInstanceOfService() {
        // A new adapter is built on each call, so changes to accountName or environment are picked
        // up without rebuilding the singleton.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(endpoint()) // Endpoint
                .build();

        // Create and return this instance
        return restAdapter.create(VtexService.class);
    }

    /**
     * The store's address, from the system property vtex.endpoint when it is set
     *
     * @return String
     */
    private static String endpoint() {
        return String.format(System.getProperty("vtex.endpoint", "https://%s.vtexcommerce%s.com.br/"), accountName, environment);
    }

    /**
     * Get Response Body and parse things as String
     *
     * Here we get the Response Body from Retrofit and make something like a String
     *
     * @param response
     * @return String
     */
    private String responseBodyAsString(Response response) {
        BufferedReader reader;
        StringBuilder inputString = new StringBuilder();
        try {
            TypedInput body = response.getBody();
            reader = new BufferedReader(new InputStreamReader(body.in(), "UTF-8"));
            String line;
            while((line = reader.readLine())!=null){
                // Lines are joined with no separator, so line breaks inside the body are lost.
                // This is harmless for JSON whitespace.
                inputString.append(line);
            }

        } catch (IOException e) {
            // On a read error, whatever was read so far is returned, possibly an empty string.
            e.printStackTrace();
        }
        return String.valueOf(inputString);
    }

    /**
     * Get all products in a List<Product> from the Response of the Retrofit call
     * @param response
     * @return List<Product>
     */
    private List<Product> getProductsFromResponse(Response response) {
        String responseAsString = this.responseBodyAsString(response);
        Gson g = new Gson();
        // The anonymous TypeToken subclass keeps the generic type at runtime, so Gson builds
        // Product elements rather than maps.
        Type listType = new TypeToken<List<Product>>(){}.getType();
        List<Product> productsResponseList = g.fromJson(responseAsString, listType);

        return productsResponseList;
    }

    /**
     * Convert an Object to a TypedInput to use in Retrofit Request Body
     *
     * @param objectBody
     * @return TypedInput
     * @throws UnsupportedEncodingException
     */
    private TypedInput objectAsTypedInput(Object objectBody) throws UnsupportedEncodingException {
        Gson gson = new Gson();
        String objectOnString = gson.toJson(objectBody);
        // The declared type carries no charset even though the bytes are UTF-8.
        return new TypedByteArray("application/json", objectOnString.getBytes("UTF-8"));

    }
}
