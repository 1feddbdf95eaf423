/*
 * Starts the portlet once from the webapp folder. For each test it points the default-uri
 * preference at a fresh temporary folder, builds a FacesContext for a mock action request and
 * checks how the page beans behave. Beans are looked up through the variable resolver, and
 * navigation outcomes are turned into view ids. Queued global messages are flattened to text, so
 * one assertion checks their order, severity and summary. Each context is released after its test.
 */
package jp.sf.pal.vfs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.text.DateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.portlet.PortletRequest;

import jp.sf.pal.vfs.beans.FileParameterBean;
import jp.sf.pal.vfs.beans.ListViewPageBean;
import jp.sf.pal.vfs.beans.NewFilePageBean;
import jp.sf.pal.vfs.beans.NewFolderPageBean;
import jp.sf.pal.vfs.beans.UploadFilePageBean;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.myfaces.custom.fileupload.UploadedFileDefaultMemoryImpl;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.portlet.MockActionRequest;
import org.springframework.mock.web.portlet.MockActionResponse;
import org.springframework.mock.web.portlet.MockPortletConfig;
import org.springframework.mock.web.portlet.MockPortletContext;

/**
 * Runs the list, new file, new folder and upload pages through the portlet's MyFaces
 * runtime and faces-config.xml.
 */
public class VFSPortletTest {

    private static final TestPortlet portlet = new TestPortlet();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * JUnit creates a new instance for each test, so each test gets fresh preferences and request
     * attributes.
     */
    private MockActionRequest request = new MockActionRequest();

    private FacesContext context;

    @BeforeClass
    public static void initPortlet() throws Exception {
        MockPortletConfig config = new MockPortletConfig(new MockPortletContext("src/main/webapp",
                new FileSystemResourceLoader()));
        config.addInitParameter("default-view", "/view/listView.jsp");
        portlet.init(config);
    }

    @Before
    public void setUp() throws Exception {
        // HeaderMenuSessionBean reads this preference the first time its uri is needed, so it must
        // be set before any bean is resolved.
        request.getPreferences().setValue(VFSConstants.DEFULT_URI,
                "file://" + folder.getRoot().getAbsolutePath());
        context = portlet.facesContext(request);
        // Navigation rules are matched against the current view id, so a view root is set before
        // viewAfter runs.
        context.setViewRoot(context.getApplication().getViewHandler().createView(context, "/view/newFile.jsp"));
    }

    @After
    public void tearDown() {
        // Releasing ends this context, so its messages and beans don't reach the next test.
        context.release();
    }

    private static class TestPortlet extends VFSPortlet {
        /**
         * Makes the inherited factory reachable from the tests, pairing the request with a
         * throwaway mock response.
         */
        FacesContext facesContext(PortletRequest request) {
            return facesContext(request, new MockActionResponse());
        }
    }

    private Object bean(String name) {
        // Resolves a bean by name as an expression would, so its scope and its properties from
        // faces-config.xml apply.
        return context.getApplication().getVariableResolver().resolveVariable(context, name);
    }

    private String viewAfter(String outcome) {
        // A null action with this outcome selects the navigation case, and the handler installs
        // the new view root read below.
        context.getApplication().getNavigationHandler().handleNavigation(context, null, outcome);
        return context.getViewRoot().getViewId();
    }

    private String messages() {
        StringBuilder text = new StringBuilder();
        for (Iterator i = context.getMessages(null); i.hasNext();) {
            FacesMessage message = (FacesMessage) i.next();
            // Each message becomes one line such as "Info Created new folder: sub".
            text.append(message.getSeverity()).append(' ').append(message.getSummary()).append('\n');
        }
        return text.toString();
    }

    @Test
    public void browse() throws Exception {
        File file = folder.newFile("a.txt");
        // 45 zero bytes and a fixed modification time give known inputs for the size and date
        // checks.
        Files.write(file.toPath(), new byte[45]);
        file.setLastModified(1234567890000L);
        folder.newFolder("sub");
        request.addPreferredLocale(Locale.JAPANESE);

        ListViewPageBean page = (ListViewPageBean) bean("listViewPage");
        List files = page.getFiles();
        assertEquals(2, files.size());
        // Children come in no promised order, so the folder's position decides which index holds
        // the file.
        int i = ((FileParameterBean) files.get(0)).isFolder() ? 1 : 0;
        FileParameterBean a = (FileParameterBean) files.get(i);
        FileParameterBean sub = (FileParameterBean) files.get(1 - i);
        assertEquals("a.txt", a.getBaseName());
        assertTrue(a.isFile());
        assertEquals("45byte", a.getFormattedSize());
        assertEquals(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.JAPANESE)
                .format(new Date(1234567890000L)), a.getFormattedLastModifiedTime());
        // The file grows to 3000 bytes after its bean was built. The next assertion expects "2K
        // byte", so the size must be read when formatted, not when listed.
        Files.write(file.toPath(), new byte[3000]);
        assertEquals("2K byte", a.getFormattedSize());
        assertEquals("sub", sub.getBaseName());
        assertTrue(sub.isFolder());
        assertEquals("---", sub.getFormattedSize());
        assertEquals("file://" + folder.getRoot().getParent(), page.getCurrentFolder().getParentURI());

        // Points the session at a missing folder and drops the cached page bean from the request,
        // forcing a fresh listing. That listing fails, giving an empty list and one error message.
        page.getHeaderMenuSession().setUri(sub.getURI() + "/missing");
        request.removeAttribute("listViewPage");
        assertTrue(((ListViewPageBean) bean("listViewPage")).getFiles().isEmpty());
        assertEquals("Error Failed to list the folder: " + sub.getURI() + "/missing\n", messages());
    }

    @Test
    public void newFile() throws Exception {
        NewFilePageBean page = (NewFilePageBean) bean("newFilePage");
        page.setNewFile("a.txt");
        assertEquals("/view/listView.jsp", viewAfter(page.create()));
        assertTrue(new File(folder.getRoot(), "a.txt").isFile());

        // An empty name and one that climbs out of the folder must both fail. create returns null,
        // so no navigation happens, and nothing appears beside the temporary folder.
        page.setNewFile("");
        assertNull(page.create());
        page.setNewFile("../x");
        assertNull(page.create());
        assertFalse(new File(folder.getRoot().getParentFile(), "x").exists());
        assertEquals("Info Created new file: a.txt\nInfo Failed to create the new file: \n"
                + "Info Failed to create the new file: ../x\n", messages());
    }

    @Test
    public void newFolder() throws Exception {
        NewFolderPageBean page = (NewFolderPageBean) bean("newFolderPage");
        page.setNewFolder("sub");
        assertEquals("/view/listView.jsp", viewAfter(page.create()));
        assertTrue(new File(folder.getRoot(), "sub").isDirectory());
        assertEquals("Info Created new folder: sub\n", messages());
    }

    @Test
    public void upload() throws Exception {
        byte[] bytes = new byte[10000];
        // A seeded random source makes the 10000 bytes repeatable and unlikely to match by chance.
        new java.util.Random(1).nextBytes(bytes);
        UploadFilePageBean page = (UploadFilePageBean) bean("uploadFilePage");
        page.setUploadedFile(uploadedFile(bytes));
        assertEquals("/view/listView.jsp", viewAfter(page.upload()));
        File file = new File(folder.getRoot(), "a.bin");
        assertArrayEquals(bytes, Files.readAllBytes(file.toPath()));

        // Uploading the same name again must not overwrite the file. It keeps the first bytes, and
        // a warning is queued instead.
        page.setUploadedFile(uploadedFile(new byte[] { 1 }));
        page.upload();
        assertArrayEquals(bytes, Files.readAllBytes(file.toPath()));
        assertEquals("Info Uploaded file: a.bin\n"
                + "Warn a.bin exists. You need to delete it before uploading it. \n", messages());
    }

    private UploadedFileDefaultMemoryImpl uploadedFile(byte[] bytes) throws Exception {
        // Builds an upload named a.bin holding the given bytes. false marks it as a file rather
        // than a plain form field, and closing the stream completes the content.
        FileItem item = new DiskFileItemFactory().createItem("file", "application/octet-stream", false, "a.bin");
        item.getOutputStream().write(bytes);
        item.getOutputStream().close();
        return new UploadedFileDefaultMemoryImpl(item);
    }
}
