/*
 * Adds the same item to a demo store's cart twice, one request after the other, and prints each
 * response's status and set-cookie headers. The second request starts only from the first one's
 * completion callback.
 */
package br.com.belnotor;

import com.mashape.unirest.http.HttpResponse;
import com.mashape.unirest.http.async.Callback;
import com.mashape.unirest.http.exceptions.UnirestException;

public class Main {
	public static void main(String[] args) {
		VtexSDK api = VtexSDK.getInstance("demostore");
		
		final Integer sku = 1;
		final Integer quantity = 1;
		final Integer seller = 1;
 		final Integer salesChannel = 1;
		
		// Last step of the chain. It prints a marker line, then the status and cookies of the
		// second response.
		Callback<String> secondAddToCartCallback = new Callback<String>(){
			public void completed(HttpResponse<String> response) {
				System.out.println("olar");
				System.out.println(response.getStatus());		
				System.out.println(response.getHeaders().get("set-cookie"));
			}
			public void failed(UnirestException e) {}
			public void cancelled() {}
		};
		
		// A failed or cancelled first request does nothing, so the second add never runs.
		Callback<String> callback = new Callback<String>(){
			public void completed(HttpResponse<String> response) {
				System.out.println(response.getStatus());		
				System.out.println(response.getHeaders().get("set-cookie"));
				
				// add the same item a second time once the first request has finished
				api.addToCart(sku, quantity, seller, salesChannel, secondAddToCartCallback);
			}
			public void failed(UnirestException e) {}
			public void cancelled() {}
		};
		
		api.addToCart(sku, quantity, seller, salesChannel, callback);
		
		
		// If addToCart returns before its request finishes, this can print before either response.
		System.out.println("after");
	}
}
