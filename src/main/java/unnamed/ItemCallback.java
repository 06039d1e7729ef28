/*
 * Listener with one hook for an item being added and one for it being removed, each receiving a
 * BaseResponse.
 */
package unnamed;

public interface ItemCallback {

    void onItemAdded( BaseResponse item );

    void onItemRemoved( BaseResponse item );

}
