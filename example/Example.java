/**
 * Calls the library's public classes as a caller would and prints what they return. How to run
 * it: see the README.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        escaping();
        urlSafety();
        masking();
        richtext();
    }

    /** Escaping, JSONP, entities, URL rebuilding, shell and path filters, CSRF tokens. */
    static void escaping() throws Exception {
    }

    /** Safe-URL allow list, SSRF pre-flight check, initialize(). */
    static void urlSafety() throws Exception {
    }

    /** Data masking. */
    static void masking() throws Exception {
    }

    /** Rich-text HTML filter. */
    static void richtext() throws Exception {
    }
}
