/*
 * Callbacks that list rows fire with the tapped row's adapter position.
 */
package siren.head.mods;

public interface OnNoteListener {
    void onNoteClick(int position);
    void onHeartClick(int position);
}
