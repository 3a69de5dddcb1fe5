/*
 * Callback for showing or hiding a progress bar by View visibility value.
 */
package kz.dalvedex.hospital.Inspection.view;

public interface ExecuteInspectionView {
    void setVisibilityProgressBar(int visibility);
}
