/*
 * Lets code ask its host to remove a module named by a tag.
 */
package controller;

public interface ModuleController {
    boolean removeModule(String strTag);
}
