/*
 * Carries a list of shaders back through the load tasks' callbacks.
 */
package app.data.model;

import java.util.List;

public class ShaderDetail {
  public List<ShaderSummary> data;
}
