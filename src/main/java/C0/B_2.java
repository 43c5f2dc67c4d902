package C0;

public final class B_2 {
    /**
     * The ordinal of an int-coded choice: 1..n become 0..n-1.
     */
    public static int a(int choice) {
        return choice - 1;
    }
}
