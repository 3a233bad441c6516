package O2;

/**
 * Callback of ConsentHelper: a() runs once the consent step has finished, whatever its outcome.
 */
public interface b_2 {
    void a();
}
