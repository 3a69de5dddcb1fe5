/*
 * Lets a presenter give the screen its list adapter and set the visibility of its progress bar.
 */
package kz.dalvedex.hospital.EmergencyRoom.view;

import androidx.recyclerview.widget.RecyclerView;

public interface EmergencyRoomView {
    void setRV(RecyclerView.Adapter adapter);

    void setVisibilityProgressBar(int view);
}
