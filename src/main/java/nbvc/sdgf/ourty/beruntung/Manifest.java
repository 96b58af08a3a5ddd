/*
 * Holds the package-scoped C2D_MESSAGE permission name as a constant.
 */
package nbvc.sdgf.ourty.beruntung;

public final class Manifest {

  public static final class permission {
    public static final String C2D_MESSAGE = "nbvc.sdgf.ourty.beruntung.permission.C2D_MESSAGE";
  }
}
