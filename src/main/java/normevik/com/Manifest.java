/*
 * Exposes the package-scoped C2D_MESSAGE permission name as a constant.
 */
package normevik.com;

public final class Manifest
  
{
    public static final class permission
    {
        public static final String C2D_MESSAGE = "normevik.com.permission.C2D_MESSAGE";

    }
}
