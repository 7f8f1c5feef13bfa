package androidx.databinding;

/**
 * The component that binding adapters are looked up through. The data-binding compiler writes it
 * for an app; this app declares no instance binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}
