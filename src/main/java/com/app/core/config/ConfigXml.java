/*
 * Converts AppConfig objects to and from XML through one shared XStream instance, which a static
 * initializer configures once when the class loads. That setup turns off object references, limits
 * deserialization to the application's configuration packages, and registers the alias annotations
 * of the model, parameter, rule, value, widget and severity classes. Element names in the XML can
 * then be mapped back to those classes. parseConfig and toXml handle failures themselves: they
 * print the stack trace and return null instead of throwing.
 */
package com.app.core.config;

import com.app.sdk.config.model.Commons;
import com.app.sdk.config.model.EnumValue;
import com.app.sdk.config.model.Shared;
import com.app.sdk.config.model.Struct;
import com.app.sdk.config.severity.ErrorSeverity;
import com.app.sdk.config.severity.InfoSeverity;
import com.app.sdk.config.severity.WarningSeverity;
import com.app.sdk.config.param.ArrayParameter;
import com.app.sdk.config.param.Base64Parameter;
import com.app.sdk.config.param.BinHexParameter;
import com.app.sdk.config.param.BoolParameter;
import com.app.sdk.config.param.ClearElement;
import com.app.sdk.config.param.DateParameter;
import com.app.sdk.config.param.DateTimeParameter;
import com.app.sdk.config.param.DoubleParameter;
import com.app.sdk.config.param.EnumsParameter;
import com.app.sdk.config.param.FieldRef;
import com.app.sdk.config.param.FileParameter;
import com.app.sdk.config.param.FloatParameter;
import com.app.sdk.config.param.IntegerParameter;
import com.app.sdk.config.param.IpAddressParameter;
import com.app.sdk.config.param.LongParameter;
import com.app.sdk.config.param.Pwd2Parameter;
import com.app.sdk.config.param.Sha512PasswordParameter;
import com.app.sdk.config.param.StringParameter;
import com.app.sdk.config.param.TimeParameter;
import com.app.sdk.config.param.UnicodeParameter;
import com.app.sdk.config.param.UnionParameter;
import com.app.sdk.config.param.UniqueSet;
import com.app.sdk.config.param.UriParameter;
import com.app.sdk.config.param.Variant;
import com.a.a.c.rule.Actions;
import com.a.a.c.rule.AndCondition;
import com.a.a.c.rule.AttributeCondition;
import com.a.a.c.rule.BlankRule;
import com.a.a.c.rule.Condition;
import com.a.a.c.rule.ContainsCondition;
import com.a.a.c.rule.DefaultRule;
import com.a.a.c.rule.DisableAllRule;
import com.a.a.c.rule.DisableRule;
import com.a.a.c.rule.EndsWithCondition;
import com.a.a.c.rule.IsCondition;
import com.a.a.c.rule.IsGreaterCondition;
import com.a.a.c.rule.IsGreaterOrEqualCondition;
import com.a.a.c.rule.IsLessCondition;
import com.a.a.c.rule.IsLessOrEqualCondition;
import com.a.a.c.rule.IsNotCondition;
import com.a.a.c.rule.IsNotNullCondition;
import com.a.a.c.rule.IsNullCondition;
import com.a.a.c.rule.NotCondition;
import com.a.a.c.rule.OrCondition;
import com.a.a.c.rule.RangeRule;
import com.a.a.c.rule.Rule;
import com.a.a.c.rule.Rules;
import com.a.a.c.rule.SetRule;
import com.a.a.c.rule.SharedRefRule;
import com.a.a.c.rule.StartsWithCondition;
import com.a.a.c.value.ArrayItem;
import com.a.a.c.value.ArrayValue;
import com.a.a.c.value.Base64Value;
import com.a.a.c.value.BinHexValue;
import com.a.a.c.value.BooleanValue;
import com.a.a.c.value.DateTimeValue;
import com.a.a.c.value.DateValue;
import com.a.a.c.value.DoubleValue;
import com.a.a.c.value.FloatValue;
import com.a.a.c.value.IntegerValue;
import com.a.a.c.value.IpAddressValue;
import com.a.a.c.value.LongValue;
import com.a.a.c.value.Pwd2Value;
import com.a.a.c.value.Sha512PasswordValue;
import com.a.a.c.value.StringValue;
import com.a.a.c.value.TimeValue;
import com.a.a.c.value.UnicodeValue;
import com.a.a.c.value.UnionValue;
import com.a.a.c.value.UriValue;
import com.app.core.config.widget.Accord;
import com.app.core.config.widget.Accordion;
import com.app.core.config.widget.Cell;
import com.app.core.config.widget.CheckBox2;
import com.app.core.config.widget.ComboBox;
import com.app.core.config.widget.FileInput;
import com.app.core.config.widget.Frame;
import com.app.core.config.widget.Grid;
import com.app.core.config.widget.HashedPasswordView;
import com.app.core.config.widget.NavItem;
import com.app.core.config.widget.Navigation;
import com.app.core.config.widget.Page;
import com.app.core.config.widget.PasswordField;
import com.app.core.config.widget.RadioButton2;
import com.app.core.config.widget.Slider;
import com.app.core.config.widget.Spinner2;
import com.app.core.config.widget.Table;
import com.app.core.config.widget.TextBox;
import com.app.core.config.widget.UnicodeText;
import com.app.core.config.widget.View2;
import com.thoughtworks.xstream.XStream;

public class ConfigXml {

    /**
     * Configured once in the static block below and then shared by every call to parseConfig and
     * toXml.
     */
    private static final XStream xStream = new XStream();

    static {
        // With NO_REFERENCES, an object reachable through several paths is written out in full
        // each time instead of as a reference to its first occurrence.
        xStream.setMode(XStream.NO_REFERENCES);

        // This installs XStream's default security framework, under which only explicitly
        // permitted types can be deserialized.
        XStream.setupDefaultSecurity(xStream);
        // The ** wildcard permits these packages and all of their subpackages, so the
        // configuration classes can be rebuilt from XML while other application types stay
        // blocked.
        xStream.allowTypesByWildcard(new String[] {
                "com.app.core.config.**",
                "com.app.sdk.config.**",
                "com.a.a.c.**"
        });

        // This registers the configuration alias of the root class, so that parseConfig can
        // recognise the root element.
        xStream.processAnnotations(AppConfig.class);

        // Shared model classes that AppConfig reaches through its commons field.
        xStream.processAnnotations(Struct.class);
        xStream.processAnnotations(Commons.class);
        xStream.processAnnotations(EnumValue.class);
        xStream.processAnnotations(Shared.class);

        // Classes held in the deviceInfo and params lists, registered so their aliased elements
        // and attributes can be resolved when the XML is read.
        xStream.processAnnotations(StringInfo.class);
        xStream.processAnnotations(UnionParameter.class);
        xStream.processAnnotations(StringParameter.class);
        xStream.processAnnotations(BoolParameter.class);
        xStream.processAnnotations(IntegerParameter.class);
        xStream.processAnnotations(IpAddressParameter.class);
        xStream.processAnnotations(TimeParameter.class);
        xStream.processAnnotations(BinHexParameter.class);
        xStream.processAnnotations(UnicodeParameter.class);
        xStream.processAnnotations(ArrayParameter.class);
        xStream.processAnnotations(FieldRef.class);
        xStream.processAnnotations(EnumsParameter.class);
        xStream.processAnnotations(Base64Parameter.class);
        xStream.processAnnotations(ClearElement.class);
        xStream.processAnnotations(DateParameter.class);
        xStream.processAnnotations(DateTimeParameter.class);
        xStream.processAnnotations(LongParameter.class);
        xStream.processAnnotations(Pwd2Parameter.class);
        xStream.processAnnotations(Sha512PasswordParameter.class);
        xStream.processAnnotations(UniqueSet.class);
        xStream.processAnnotations(UriParameter.class);
        xStream.processAnnotations(Variant.class);

        // Floating point parameter types, registered like the other parameter classes.
        xStream.processAnnotations(DoubleParameter.class);
        xStream.processAnnotations(FloatParameter.class);

        // rules
        xStream.processAnnotations(SetRule.class);
        // --

        xStream.processAnnotations(FileParameter.class);

        // view2
        xStream.processAnnotations(View2.class);
        // Widget classes that can appear inside a View2 tree.
        xStream.processAnnotations(CheckBox2.class);

        xStream.processAnnotations(ComboBox.class);
        xStream.processAnnotations(TextBox.class);
        xStream.processAnnotations(PasswordField.class);
        xStream.processAnnotations(HashedPasswordView.class);
        xStream.processAnnotations(UnicodeText.class);

        xStream.processAnnotations(FileInput.class);

        // Container and layout widgets; their aliases must be known before any view nested inside
        // them can be parsed.
        xStream.processAnnotations(Frame.class);
        xStream.processAnnotations(Navigation.class);
        xStream.processAnnotations(NavItem.class);
        xStream.processAnnotations(Accordion.class);
        xStream.processAnnotations(Accord.class);
        xStream.processAnnotations(Slider.class);
        xStream.processAnnotations(Table.class);
        xStream.processAnnotations(Page.class);
        xStream.processAnnotations(RadioButton2.class);
        xStream.processAnnotations(Spinner2.class);
        xStream.processAnnotations(View2.class);
        xStream.processAnnotations(Grid.class);
        xStream.processAnnotations(Cell.class);

        // Rule actions, rule kinds and the conditions they combine, which are stored in the rules
        // list.
        xStream.processAnnotations(Actions.class);
        xStream.processAnnotations(AndCondition.class);
        xStream.processAnnotations(BlankRule.class);
        xStream.processAnnotations(DefaultRule.class);
        xStream.processAnnotations(Condition.class);
        xStream.processAnnotations(AttributeCondition.class);
        xStream.processAnnotations(ContainsCondition.class);
        xStream.processAnnotations(DisableRule.class);
        xStream.processAnnotations(DisableAllRule.class);
        xStream.processAnnotations(EndsWithCondition.class);
        xStream.processAnnotations(IsCondition.class);
        xStream.processAnnotations(IsGreaterCondition.class);
        xStream.processAnnotations(IsGreaterOrEqualCondition.class);
        xStream.processAnnotations(IsLessCondition.class);
        xStream.processAnnotations(IsLessOrEqualCondition.class);
        xStream.processAnnotations(IsNotCondition.class);
        xStream.processAnnotations(IsNotNullCondition.class);
        xStream.processAnnotations(IsNullCondition.class);
        xStream.processAnnotations(NotCondition.class);
        xStream.processAnnotations(OrCondition.class);
        xStream.processAnnotations(RangeRule.class);
        xStream.processAnnotations(Rule.class);
        xStream.processAnnotations(Rules.class);
        xStream.processAnnotations(SetRule.class);
        xStream.processAnnotations(SharedRefRule.class);
        xStream.processAnnotations(StartsWithCondition.class);

        // Value classes for the values list, one for each kind of parameter registered above.
        xStream.processAnnotations(StringValue.class);
        xStream.processAnnotations(ArrayValue.class);
        // The fully qualified name avoids a clash with the imported
        // com.app.sdk.config.model.EnumValue, which has the same simple name.
        xStream.processAnnotations(com.a.a.c.value.EnumValue.class);
        xStream.processAnnotations(ArrayItem.class);
        xStream.processAnnotations(BooleanValue.class);
        xStream.processAnnotations(BinHexValue.class);
        xStream.processAnnotations(UnicodeValue.class);
        xStream.processAnnotations(IntegerValue.class);
        xStream.processAnnotations(IpAddressValue.class);
        xStream.processAnnotations(Base64Value.class);
        xStream.processAnnotations(DateTimeValue.class);
        xStream.processAnnotations(DateValue.class);
        xStream.processAnnotations(DoubleValue.class);
        xStream.processAnnotations(FloatValue.class);
        xStream.processAnnotations(LongValue.class);
        xStream.processAnnotations(Pwd2Value.class);
        xStream.processAnnotations(Sha512PasswordValue.class);
        xStream.processAnnotations(TimeValue.class);
        xStream.processAnnotations(UnionValue.class);
        xStream.processAnnotations(UriValue.class);

        // Severity classes for the messages list.
        xStream.processAnnotations(ErrorSeverity.class);
        xStream.processAnnotations(InfoSeverity.class);
        xStream.processAnnotations(WarningSeverity.class);
    }

    /**
     * Returns null when the XML is malformed, names a type that security does not permit, or has a
     * root that is not an AppConfig. In each case the cast failure or parsing error is caught and
     * printed.
     */
    public static AppConfig parseConfig(String xml)  {
        try {
            return (AppConfig) xStream.fromXML(xml);
        } catch (Exception e) {
            // Ordinary exceptions, including the ClassCastException from a root of another type,
            // end here.
            e.printStackTrace();
        } catch (Throwable e) {
            // This also swallows Errors raised while parsing, so callers see only a null result.
            e.printStackTrace();
        }
        // Reached only after one of the catch blocks has run, because a successful parse returns
        // from inside the try.
        return null;
    }

    /**
     * Returns null if serialization throws, so callers must check the result before they write it
     * out.
     */
    public static String toXml(AppConfig config) {
        String xml = null;
        try {
            // The prepended declaration claims UTF-8, but the result is a Java String; whoever
            // writes it to bytes has to use that encoding for the declaration to be true.
            xml = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\" ?>\n" +
                    xStream.toXML(config);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return xml;
    }
}
