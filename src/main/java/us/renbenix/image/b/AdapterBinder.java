/*
 * Callback contract for handing a SelectableAdapter to an implementing component.
 */
package us.renbenix.image.b;

public interface AdapterBinder {

    void bindAdapter(SelectableAdapter adapter);

}
