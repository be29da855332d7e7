/*
 * Maps a class to the fully qualified name of its counterpart by swapping a package marker and a
 * class-name marker: cobj/CObj becomes domain/DO and the reverse. It returns null when either
 * marker is missing, and drops any text after a marker.
 */
package crm.tools.dzr;

public class DzrBasicClassNameConversor implements DzrClassNameConversor {

    public String convertClassName(Class<?> clazz) {
        String packageFullName = clazz.getPackage().getName();
        String packageSuffix = null;
        
        // A marker at index 0 counts as absent, so the other one is tried; for example
        // crm.cobj.sub with ClienteCObjX gives crm.domain.ClienteDO.
        int packageSuffixIndex = packageFullName.indexOf("cobj");
        if (packageSuffixIndex < 1) {
            packageSuffixIndex = packageFullName.indexOf("domain");
            packageSuffix = "cobj";
        } else {
            packageSuffix = "domain";
        }
        
        if (packageSuffixIndex < 0) {
            return null;
        }
        
        String packageName = packageFullName.substring(0, packageSuffixIndex) + packageSuffix;
        
        String simpleName = clazz.getSimpleName();
        String classSuffix = null;
        
        int classSuffixIndex = simpleName.indexOf("CObj");
        if (classSuffixIndex < 1) {
            classSuffixIndex = simpleName.indexOf("DO");
            classSuffix = "CObj";
        } else {
            classSuffix = "DO";
        }
        
        if (classSuffixIndex < 0) {
            return null;
        }
        
        String className = simpleName.substring(0, classSuffixIndex) + classSuffix;
        
        return packageName + "." + className;
    }
}
