/*
 * A single action that takes no arguments and returns nothing.
 */
package unnamed;

interface Callback {
    public void run();
}
