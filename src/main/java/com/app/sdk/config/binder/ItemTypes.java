/*
 * Registers a subclass as the handler for the widget class names, passing the full list to a
 * DefaultConfigManager in one putHandlers call. The class is abstract and leaves reset and bind to
 * subclasses, so it only fixes which names the binder is registered under.
 */
package com.app.sdk.config.binder;

import com.app.core.config.DefaultConfigManager;
import com.app.core.config.widget.Accord;
import com.app.core.config.widget.Accordion;
import com.app.core.config.widget.Cell;
import com.app.core.config.widget.ComboBox;
import com.app.core.config.widget.FileInput;
import com.app.core.config.widget.Frame;
import com.app.core.config.widget.Grid;
import com.app.core.config.widget.Navigation;
import com.app.core.config.widget.NavItem;
import com.app.core.config.widget.Page;
import com.app.core.config.widget.PasswordField;
import com.app.core.config.widget.RadioButton2;
import com.app.core.config.widget.HashedPasswordView;
import com.app.core.config.widget.Slider;
import com.app.core.config.widget.Spinner2;
import com.app.core.config.widget.Table;
import com.app.core.config.widget.TextBox;
import com.app.core.config.widget.ToggleButton2;
import com.app.core.config.widget.UnicodeText;
import com.app.core.config.widget.View2;

public abstract class ItemTypes implements Binder2 {
    /**
     * Names come from Class.getName, so they follow the widget classes if those move. Each
     * instance builds its own copy of the array.
     */
    private String[] typeNames = {Accord.class.getName(), Accordion.class.getName(), Cell.class.getName(), com.app.core.config.widget.CheckBox2.class.getName(), ComboBox.class.getName(), TextBox.class.getName(), FileInput.class.getName(), Frame.class.getName(), Grid.class.getName(), Navigation.class.getName(), NavItem.class.getName(), Page.class.getName(), PasswordField.class.getName(), HashedPasswordView.class.getName(), RadioButton2.class.getName(), Slider.class.getName(), Spinner2.class.getName(), Table.class.getName(), ToggleButton2.class.getName(), View2.class.getName(), UnicodeText.class.getName()};

    public void register(DefaultConfigManager binder) {
        binder.putHandlers(this.typeNames, this);
    }
}
