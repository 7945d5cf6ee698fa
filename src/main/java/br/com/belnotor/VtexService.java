package br.com.belnotor;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedInput;

/**
 * Retrofit interface. Each call blocks and returns the raw Response, and VtexSDK parses the bodies
 * itself.
 */
public interface VtexService {

    // GetOrderForm Service
    @POST("/api/checkout/pub/orderForm")
    Response getOrderForm(@Body TypedInput orderForm, @Header("Accept") String Accept, @Header("Content-Type") String contentType);

    // GetOrderForm Service
    @POST("/api/checkout/pub/orderForm")
    Response getOrderForm(@Header("Cookie") String cookies, @Body TypedInput orderForm, @Header("Accept") String Accept, @Header("Content-Type") String contentType);

    // Add one product to current user cart
    @POST("/checkout/cart/add")
    Response addToCart(@Query("sku") String sku, @Query("qty") Integer qty, @Query("seller") String seller, @Query("redirect") Boolean redirect, @Query("sc") String sc);

    // Add one product to current user cart
    @POST("/checkout/cart/add")
    Response addToCart(@Header("Cookie") String cookies, @Query("sku") String sku, @Query("qty") Integer qty, @Query("seller") String seller, @Query("redirect") Boolean redirect, @Query("sc") String sc);

    // List Products of current account
    @GET("/api/catalog_system/pub/products/search")
    Response listProducts();

    // List Products of current account with Range parameter
    @GET("/api/catalog_system/pub/products/search")
    Response listProducts(@Header("resources") String range);

    // Send ClientProfileData to OrderForm
    @POST("/api/checkout/pub/orderForm/{orderFormId}/attachments/clientProfileData")
    Response sendClientProfileData(@Header("Accept") String Accept, @Header("Content-Type") String contentType, @Header("Cookie") String cookies, @Path("orderFormId") String orderFormId, @Body TypedInput clientProfileData);

}
