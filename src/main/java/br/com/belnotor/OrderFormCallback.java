/*
 * Reports an order form result: the parsed form on success, otherwise the exception.
 */
package br.com.belnotor;

import br.com.belnotor.Models.OrderForm;

public interface OrderFormCallback {
    void completed(OrderForm orderFormResponse);
    void failed(Exception exception);
}
