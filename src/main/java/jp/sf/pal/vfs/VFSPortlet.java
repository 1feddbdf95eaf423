package jp.sf.pal.vfs;

import java.io.IOException;
import java.lang.reflect.Field;

import javax.portlet.PortletException;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;

import org.apache.myfaces.portlet.MyFacesGenericPortlet;
import org.apache.myfaces.webapp.filter.TomahawkFacesContextWrapper;

/**
 * The portlet. Tomahawk's FacesContext wrapper keeps the external context of
 * the action phase; it is dropped here before the render phase uses it.
 * 
 */
public class VFSPortlet extends MyFacesGenericPortlet {

    protected void facesRender(RenderRequest request, RenderResponse response)
            throws PortletException, IOException {
        Object facesContext = request.getPortletSession().getAttribute(CURRENT_FACES_CONTEXT);
        if (facesContext instanceof TomahawkFacesContextWrapper) {
            try {
                Field field = TomahawkFacesContextWrapper.class
                        .getDeclaredField("externalContextDelegate");
                field.setAccessible(true);
                field.set(facesContext, null);
            } catch (Exception e) {
                throw new PortletException(e);
            }
        }
        super.facesRender(request, response);
    }
}
