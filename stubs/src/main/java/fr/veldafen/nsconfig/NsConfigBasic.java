/* Stand-in for the maker's utility library: not the real one. Hands Spring XML contexts to spring-context. */
package fr.veldafen.nsconfig;

import org.springframework.context.support.GenericXmlApplicationContext;

import java.util.ArrayList;
import java.util.List;

public class NsConfigBasic {

    private static final List<GenericXmlApplicationContext> contexts = new ArrayList<GenericXmlApplicationContext>();
    private static boolean unavailableConfigExecutionMode;

    public static void setUnavailableConfigExecutionMode(boolean unavailable) {
        unavailableConfigExecutionMode = unavailable;
    }

    public static boolean isUnavailableConfigExecutionMode() {
        return unavailableConfigExecutionMode;
    }

    /** Loads each context and keeps it; its singletons are created now. */
    public static void loadSingletonsFromAdditionalContexts(String[] locations) {
        GenericXmlApplicationContext context = new GenericXmlApplicationContext();
        context.setClassLoader(Thread.currentThread().getContextClassLoader());
        context.load(locations);
        context.refresh();
        contexts.add(context);
    }

    /** The bean of that id in the loaded contexts, else null. */
    public static Object getBean(String id) {
        for (GenericXmlApplicationContext context : contexts) {
            if (context.containsBean(id)) {
                return context.getBean(id);
            }
        }
        return null;
    }
}
