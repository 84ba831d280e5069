/*
 * Carries the outcome of a background load as a pair of loaded data and the failure raised; both
 * start null, and the loaders here set one or the other.
 */
package pl.syvelia.paymentsmobile.dotpay.loader;

public class AsyncResult<D, E> {

    private D data;
    private E exception;

    public D getData() {
        return data;
    }

    public E getException(){
        return exception;
    }

    public void setData(D data) {
        this.data = data;
    }

    public void setException(E exception){
        this.exception = exception;
    }

    @Override
    public String toString() {
        return "AsyncResult [exception=" + exception + ", data=" + data + "]";
    }
}
