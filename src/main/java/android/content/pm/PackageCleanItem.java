/*
 * Declares an empty public class with no fields, methods or constructors of its own.
 */
package android.content.pm;

public class PackageCleanItem {

}
