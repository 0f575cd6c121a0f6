/*
 * Models the UI components of a JSON config as a sealed hierarchy of Kotlin data classes, with
 * each field bound to a JSON key through Gson's @SerializedName. Every component has an id, a type
 * and an options object, and each kind narrows options to its own class. The seven button kinds
 * share the ButtonOptions interface, while all other kinds implement ComponentOptions directly, so
 * style can be read from any component without knowing its kind. Every constructor parameter has a
 * default, so Kotlin emits a no-argument constructor and keys absent from the JSON keep these
 * defaults. RawComponent keeps its options as an untyped JsonObject and exposes an empty typed
 * options object instead.
 */
package io.didomi.sdk.config.ui

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import io.didomi.sdk.ComposeThemeConfig

/**
 * Fallback id for every component kind. Nothing here checks ids for uniqueness, so two components
 * read without an id hold the same value.
 */
private const val DEFAULT_ID = ""
/**
 * Fallback type for DefaultButton and RawComponent, the two kinds with no literal of their own;
 * every other kind defaults type to its own literal string.
 */
private const val DEFAULT_TYPE = ""
/**
 * One shared read-only empty map serves as the default for every style map, so default options
 * objects allocate no map of their own. The Map type exposes no writes, so sharing it links no
 * components together.
 */
private val EMPTY_MAP: Map<String, ComposeThemeConfig?> = emptyMap()

/**
 * Represents a single UI component parsed from the JSON config.
 */
sealed class UiComponent {
    // Kept exactly as read from JSON; nothing in this hierarchy validates it.
    abstract val id: String
    // Stored as read and never compared with the Kotlin class here; the per-class literal applies
    // only when the JSON omits the key.
    abstract val type: String
    // Typed as the base interface so generic code can read style from any kind. Buttons supply it
    // through buttonOptions and RawComponent through an empty object; every other kind overrides
    // it with its own options class.
    abstract val options: ComponentOptions

    // Shared contract for every options class. Only style is common to all kinds, so reading any
    // other option needs a cast to the concrete options type.
    @Stable
    interface ComponentOptions {
        /**
         * Values are nullable theme configs, so readers must handle both a missing key and a key
         * present with null.
         */
        val style: Map<String, ComposeThemeConfig?>
    }

    // Sealed sub-hierarchy of the seven button kinds, so a when over ButtonComponent can be
    // exhaustive without covering layout or text kinds.
    sealed class ButtonComponent : UiComponent() {
        /**
         * Each button subclass binds the JSON "options" key to this property, not to options.
         */
        abstract val buttonOptions: ButtonOptions
        /**
         * A getter with no backing field, so Gson, which reflects over fields, sees only
         * buttonOptions under the name "options" and finds no duplicate JSON field name. Generic
         * callers still reach the button options through it.
         */
        override val options: ComponentOptions
            get() = buttonOptions

        /**
         * Fields every button options class has. variant, targetUrl and targetLayer exist only on
         * some concrete classes, so reading them from a ButtonOptions needs a smart cast.
         */
        interface ButtonOptions : ComponentOptions {
            /**
             * Null when the key is absent, unlike style, which falls back to an empty map.
             */
            val content: Map<String, String?>?
            val state: Boolean
            /**
             * description, iconSrc and iconPosition are free nullable strings with no check on
             * their values here.
             */
            val description: String?
            val iconSrc: String?
            val iconPosition: String?
            val styleSelected: Map<String, ComposeThemeConfig?>
        }

        /**
         * Accept-all button. Like DefaultOptions, its options have no variant field.
         */
        data class AcceptAllButton(
            @SerializedName("id")
            override val id: String = DEFAULT_ID,
            @SerializedName("type")
            override val type: String = "accept-all-button",
            @SerializedName("options")
            override val buttonOptions: AcceptAllOptions = AcceptAllOptions()
        ) : ButtonComponent() {
            /**
             * For AcceptAllButton(id = "a") this prints "AcceptAll(id=a, type=accept-all-button,
             * options=Options(content=null, state=false, ...))". The label is options, where the
             * generated data-class toString would print buttonOptions.
             */
            override fun toString(): String = "AcceptAll(id=$id, type=$type, options=$buttonOptions)"

            /**
             * Every parameter has a default, so an options object holding only some keys takes the
             * rest from here, and a missing "options" key yields a fresh AcceptAllOptions().
             */
            data class AcceptAllOptions(
                @SerializedName("content")
                override val content: Map<String, String?>? = null,
                @SerializedName("state")
                override val state: Boolean = false,
                @SerializedName("description")
                override val description: String? = null,
                @SerializedName("iconSrc")
                override val iconSrc: String? = null,
                @SerializedName("iconPosition")
                override val iconPosition: String? = null,
                @SerializedName("style")
                override val style: Map<String, ComposeThemeConfig?> = EMPTY_MAP,
                @SerializedName("styleSelected")
                override val styleSelected: Map<String, ComposeThemeConfig?> = EMPTY_MAP
            ) : ButtonOptions {
                /**
                 * Prints every constructor property in declaration order under the short name
                 * Options.
                 */
                override fun toString(): String =
                    "Options(content=$content, state=$state, description=$description, iconSrc=$iconSrc, " +
                        "iconPosition=$iconPosition, style=$style, styleSelected=$styleSelected)"
            }

            /**
             * An empty companion that lets extension functions be declared on
             * AcceptAllButton.Companion. Because it is internal, it is visible only within this
             * module.
             */
            internal companion object
        }

        /**
         * Custom-action button, whose options add variant to the shared button fields.
         */
        data class CustomActionButton(
            @SerializedName("id")
            override val id: String = DEFAULT_ID,
            @SerializedName("type")
            override val type: String = "custom-action-button",
            @SerializedName("options")
            override val buttonOptions: CustomActionOptions = CustomActionOptions()
        ) : ButtonComponent() {
            /**
             * Same shape as the other button toString overrides: a short kind name followed by id,
             * type and options.
             */
            override fun toString(): String = "CustomAction(id=$id, type=$type, options=$buttonOptions)"

            /**
             * variant is declared here and not on ButtonOptions, so code holding only the
             * interface cannot read it without casting to CustomActionOptions.
             */
            data class CustomActionOptions(
                @SerializedName("content")
                override val content: Map<String, String?>? = null,
                @SerializedName("variant")
                val variant: String? = null,
                @SerializedName("state")
                override val state: Boolean = false,
                @SerializedName("description")
                override val description: String? = null,
                @SerializedName("iconSrc")
                override val iconSrc: String? = null,
                @SerializedName("iconPosition")
                override val iconPosition: String? = null,
                @SerializedName("style")
                override val style: Map<String, ComposeThemeConfig?> = EMPTY_MAP,
                @SerializedName("styleSelected")
                override val styleSelected: Map<String, ComposeThemeConfig?> = EMPTY_MAP
            ) : ButtonOptions {
                /**
                 * Lists variant right after content, following the constructor order.
                 */
                override fun toString(): String =
                    "Options(content=$content, variant=$variant, state=$state, description=$description, " +
                        "iconSrc=$iconSrc, iconPosition=$iconPosition, style=$style, styleSelected=$styleSelected)"
            }

            /**
             * Empty internal companion that serves as a target for companion extensions.
             */
            internal companion object
        }

        /**
         * The only button kind whose type defaults to DEFAULT_TYPE instead of a literal. It is
         * also the only button kind with no companion object, so no companion extensions can
         * target it.
         */
        data class DefaultButton(
            @SerializedName("id")
            override val id: String = DEFAULT_ID,
            @SerializedName("type")
            override val type: String = DEFAULT_TYPE,
            @SerializedName("options")
            override val buttonOptions: DefaultOptions = DefaultOptions()
        ) : ButtonComponent() {
            /**
             * Its printed form begins with "Default(", the same prefix RawComponent.toString uses.
             * The two are told apart only by the options or rawOptions label that follows.
             */
            override fun toString(): String = "Default(id=$id, type=$type, options=$buttonOptions)"

            /**
             * Holds exactly the ButtonOptions fields, with the same defaults as AcceptAllOptions.
             */
            data class DefaultOptions(
                @SerializedName("content")
                override val content: Map<String, String?>? = null,
                @SerializedName("state")
                override val state: Boolean = false,
                @SerializedName("description")
                override val description: String? = null,
                @SerializedName("iconSrc")
                override val iconSrc: String? = null,
                @SerializedName("iconPosition")
                override val iconPosition: String? = null,
                @SerializedName("style")
                override val style: Map<String, ComposeThemeConfig?> = EMPTY_MAP,
                @SerializedName("styleSelected")
                override val styleSelected: Map<String, ComposeThemeConfig?> = EMPTY_MAP
            ) : ButtonOptions {
                /**
                 * Prints all seven fields in constructor order.
                 */
                override fun toString(): String =
                    "Options(content=$content, state=$state, description=$description, iconSrc=$iconSrc, " +
                        "iconPosition=$iconPosition, style=$style, styleSelected=$styleSelected)"
            }
        }

        /**
         * Redirect button, whose options add targetUrl and variant.
         */
        data class RedirectButton(
            @SerializedName("id")
            override val id: String = DEFAULT_ID,
            @SerializedName("type")
            override val type: String = "redirect-button",
            @SerializedName("options")
            override val buttonOptions: RedirectOptions = RedirectOptions()
        ) : ButtonComponent() {
            /**
             * Printed with the short name Redirect.
             */
            override fun toString(): String = "Redirect(id=$id, type=$type, options=$buttonOptions)"

            /**
             * targetUrl is a nullable string that is not validated here, so whatever acts on this
             * button receives null when the JSON gives none.
             */
            data class RedirectOptions(
                @SerializedName("content")
                override val content: Map<String, String?>? = null,
                @SerializedName("targetUrl")
                val targetUrl: String? = null,
                @SerializedName("variant")
                val variant: String? = null,
                @SerializedName("state")
                override val state: Boolean = false,
                @SerializedName("description")
                override val description: String? = null,
                @SerializedName("iconSrc")
                override val iconSrc: String? = null,
                @SerializedName("iconPosition")
                override val iconPosition: String? = null,
                @SerializedName("style")
                override val style: Map<String, ComposeThemeConfig?> = EMPTY_MAP,
                @SerializedName("styleSelected")
                override val styleSelected: Map<String, ComposeThemeConfig?> = EMPTY_MAP
            ) : ButtonOptions {
                /**
                 * Prints targetUrl and variant between content and the shared fields, following
                 * the constructor order.
                 */
                override fun toString(): String =
                    "Options(content=$content, targetUrl=$targetUrl, variant=$variant, state=$state, " +
                        "description=$description, iconSrc=$iconSrc, iconPosition=$iconPosition, style=$style, " +
                        "styleSelected=$styleSelected)"
            }

            /**
             * Empty internal companion that serves as a target for companion extensions.
             */
            internal companion object
        }

        /**
         * Reject-all button; unlike AcceptAllButton, its options carry variant.
         */
        data class RejectAllButton(
            @SerializedName("id")
            override val id: String = DEFAULT_ID,
            @SerializedName("type")
            override val type: String = "reject-all-button",
            @SerializedName("options")
            override val buttonOptions: RejectAllOptions = RejectAllOptions()
        ) : ButtonComponent() {
            /**
             * Printed with the short name RejectAll.
             */
            override fun toString(): String = "RejectAll(id=$id, type=$type, options=$buttonOptions)"

            /**
             * Same fields and defaults as CustomActionOptions and SaveOptions. The classes are
             * still distinct, so data-class equals never treats a RejectAllOptions as equal to a
             * SaveOptions.
             */
            data class RejectAllOptions(
                @SerializedName("content")
                override val content: Map<String, String?>? = null,
                @SerializedName("variant")
                val variant: String? = null,
                @SerializedName("state")
                override val state: Boolean = false,
                @SerializedName("description")
                override val description: String? = null,
                @SerializedName("iconSrc")
                override val iconSrc: String? = null,
                @SerializedName("iconPosition")
                override val iconPosition: String? = null,
                @SerializedName("style")
                override val style: Map<String, ComposeThemeConfig?> = EMPTY_MAP,
                @SerializedName("styleSelected")
                override val styleSelected: Map<String, ComposeThemeConfig?> = EMPTY_MAP
            ) : ButtonOptions {
                /**
                 * Prints the fields in constructor order.
                 */
                override fun toString(): String =
                    "Options(content=$content, variant=$variant, state=$state, description=$description, " +
                        "iconSrc=$iconSrc, iconPosition=$iconPosition, style=$style, styleSelected=$styleSelected)"
            }

            /**
             * Empty internal companion that serves as a target for companion extensions.
             */
            internal companion object
        }

        /**
         * Save button, whose options add variant to the shared button fields.
         */
        data class SaveButton(
            @SerializedName("id")
            override val id: String = DEFAULT_ID,
            @SerializedName("type")
            override val type: String = "save-button",
            @SerializedName("options")
            override val buttonOptions: SaveOptions = SaveOptions()
        ) : ButtonComponent() {
            /**
             * Printed with the short name Save.
             */
            override fun toString(): String = "Save(id=$id, type=$type, options=$buttonOptions)"

            /**
             * Mirrors RejectAllOptions field for field.
             */
            data class SaveOptions(
                @SerializedName("content")
                override val content: Map<String, String?>? = null,
                @SerializedName("variant")
                val variant: String? = null,
                @SerializedName("state")
                override val state: Boolean = false,
                @SerializedName("description")
                override val description: String? = null,
                @SerializedName("iconSrc")
                override val iconSrc: String? = null,
                @SerializedName("iconPosition")
                override val iconPosition: String? = null,
                @SerializedName("style")
                override val style: Map<String, ComposeThemeConfig?> = EMPTY_MAP,
                @SerializedName("styleSelected")
                override val styleSelected: Map<String, ComposeThemeConfig?> = EMPTY_MAP
            ) : ButtonOptions {
                /**
                 * Prints the fields in constructor order.
                 */
                override fun toString(): String =
                    "Options(content=$content, variant=$variant, state=$state, description=$description, " +
                        "iconSrc=$iconSrc, iconPosition=$iconPosition, style=$style, styleSelected=$styleSelected)"
            }

            /**
             * Empty internal companion that serves as a target for companion extensions.
             */
            internal companion object
        }

        /**
         * Button whose options add targetLayer and variant.
         */
        data class SwitchLayerButton(
            @SerializedName("id")
            override val id: String = DEFAULT_ID,
            @SerializedName("type")
            override val type: String = "switch-layer-button",
            @SerializedName("options")
            override val buttonOptions: SwitchLayerOptions = SwitchLayerOptions()
        ) : ButtonComponent() {
            /**
             * Printed with the short name SwitchLayer.
             */
            override fun toString(): String = "SwitchLayer(id=$id, type=$type, options=$buttonOptions)"

            /**
             * Declares its fields in a different order from the other button options. The order
             * matters only for positional construction and for toString, because Gson maps fields
             * by name. targetLayer is a free string that is not checked against any layer here.
             */
            data class SwitchLayerOptions(
                @SerializedName("content")
                override val content: Map<String, String?>? = null,
                @SerializedName("iconPosition")
                override val iconPosition: String? = null,
                @SerializedName("iconSrc")
                override val iconSrc: String? = null,
                @SerializedName("state")
                override val state: Boolean = false,
                @SerializedName("description")
                override val description: String? = null,
                @SerializedName("style")
                override val style: Map<String, ComposeThemeConfig?> = EMPTY_MAP,
                @SerializedName("styleSelected")
                override val styleSelected: Map<String, ComposeThemeConfig?> = EMPTY_MAP,
                @SerializedName("targetLayer")
                val targetLayer: String? = null,
                @SerializedName("variant")
                val variant: String? = null
            ) : ButtonOptions {
                /**
                 * Follows this class's own constructor order, which puts targetLayer and variant
                 * last.
                 */
                override fun toString(): String =
                    "Options(content=$content, iconPosition=$iconPosition, iconSrc=$iconSrc, state=$state, " +
                        "description=$description, style=$style, styleSelected=$styleSelected, " +
                        "targetLayer=$targetLayer, variant=$variant)"
            }

            /**
             * Empty internal companion that serves as a target for companion extensions.
             */
            internal companion object
        }
    }

    // Column layout component whose options hold only style.
    data class ColumnComponent(
        @SerializedName("id")
        override val id: String = DEFAULT_ID,
        @SerializedName("type")
        override val type: String = "column",
        @SerializedName("options")
        override val options: ColumnOptions = ColumnOptions()
    ) : UiComponent() {
        /**
         * ColumnComponent() prints "Column(id=..., type=column, options=Options(style={}))",
         * because the shared empty map prints as {}.
         */
        override fun toString(): String = "Column(id=$id, type=$type, options=$options)"

        /**
         * Same shape as the Row, Container and UserInfo options, but a separate class, so
         * data-class equals keeps the kinds apart: a ColumnOptions never equals a RowOptions with
         * the same style.
         */
        data class ColumnOptions(
            @SerializedName("style")
            override val style: Map<String, ComposeThemeConfig?> = EMPTY_MAP
        ) : ComponentOptions {
            override fun toString(): String = "Options(style=$style)"
        }

        /**
         * Empty internal companion that serves as a target for companion extensions.
         */
        internal companion object
    }

    // Container component whose options hold only style.
    data class ContainerComponent(
        @SerializedName("id")
        override val id: String = DEFAULT_ID,
        @SerializedName("type")
        override val type: String = "container",
        @SerializedName("options")
        override val options: ContainerOptions = ContainerOptions()
    ) : UiComponent() {
        /**
         * Printed with the short name Container.
         */
        override fun toString(): String = "Container(id=$id, type=$type, options=$options)"

        /**
         * Separate class from the other style-only options, so equality never crosses kinds.
         */
        data class ContainerOptions(
            @SerializedName("style")
            override val style: Map<String, ComposeThemeConfig?> = EMPTY_MAP
        ) : ComponentOptions {
            override fun toString(): String = "Options(style=$style)"
        }

        /**
         * Empty internal companion that serves as a target for companion extensions.
         */
        internal companion object
    }

    // Catch-all kind that keeps its options as an untyped JsonObject. Like DefaultButton, its type
    // defaults to DEFAULT_TYPE, and it has no companion object.
    data class RawComponent(
        @SerializedName("id")
        override val id: String = DEFAULT_ID,
        @SerializedName("type")
        override val type: String = DEFAULT_TYPE,
        @SerializedName("options")
        val rawOptions: JsonObject? = null
    ) : UiComponent() {
        // Not serialized; the untyped options stay in rawOptions.
        @Transient
        private val emptyOptions: ComponentOptions = object : ComponentOptions {
            // Every RawComponent reports an empty style through options, whatever style keys
            // rawOptions holds, so styles must be read from rawOptions itself.
            override val style: Map<String, ComposeThemeConfig?> = EMPTY_MAP
        }

        /**
         * emptyOptions is declared in the class body, not the constructor, so it takes no part in
         * equals, hashCode, copy or componentN. Two RawComponents with equal id, type and
         * rawOptions therefore compare equal.
         */
        override val options: ComponentOptions
            get() = emptyOptions

        /**
         * rawOptions is printed through JsonObject.toString, which yields its JSON text, or null
         * when there were no options.
         */
        override fun toString(): String = "Default(id=$id, type=$type, rawOptions=$rawOptions)"
    }

    // Fullscreen layer component with layer naming and close behaviour in its options.
    data class FullscreenLayerComponent(
        @SerializedName("id")
        override val id: String = DEFAULT_ID,
        @SerializedName("type")
        override val type: String = "fullscreen-layer",
        @SerializedName("options")
        override val options: FullscreenLayerOptions = FullscreenLayerOptions()
    ) : UiComponent() {
        /**
         * Printed with the short name FullscreenLayer.
         */
        override fun toString(): String = "FullscreenLayer(id=$id, type=$type, options=$options)"

        /**
         * Omitting both flags yields dismissOnBack true and showClose false. layerName, layerRole
         * and closeIconSrc stay null when absent.
         */
        data class FullscreenLayerOptions(
            @SerializedName("layerName")
            val layerName: String? = null,
            @SerializedName("layerRole")
            val layerRole: String? = null,
            @SerializedName("showClose")
            val showClose: Boolean = false,
            @SerializedName("dismissOnBack")
            val dismissOnBack: Boolean = true,
            @SerializedName("closeIconSrc")
            val closeIconSrc: String? = null,
            @SerializedName("style")
            override val style: Map<String, ComposeThemeConfig?> = EMPTY_MAP
        ) : ComponentOptions {
            /**
             * Prints all six fields in constructor order.
             */
            override fun toString(): String =
                "Options(layerName=$layerName, layerRole=$layerRole, showClose=$showClose, " +
                    "dismissOnBack=$dismissOnBack, closeIconSrc=$closeIconSrc, style=$style)"
        }

        /**
         * Empty internal companion that serves as a target for companion extensions.
         */
        internal companion object
    }

    // Heading component with a level and text content.
    data class HeadingComponent(
        @SerializedName("id")
        override val id: String = DEFAULT_ID,
        @SerializedName("type")
        override val type: String = "heading",
        @SerializedName("options")
        override val options: HeadingOptions = HeadingOptions()
    ) : UiComponent() {
        /**
         * Printed with the short name Heading.
         */
        override fun toString(): String = "Heading(id=$id, type=$type, options=$options)"

        /**
         * level defaults to 1 and has no range check here, so zero or a negative value from JSON
         * is kept as is. A non-integral JSON number makes Gson fail while reading this Int field.
         */
        data class HeadingOptions(
            @SerializedName("level")
            val level: Int = 1,
            @SerializedName("content")
            val content: Map<String, String?>? = null,
            @SerializedName("style")
            override val style: Map<String, ComposeThemeConfig?> = EMPTY_MAP
        ) : ComponentOptions {
            /**
             * Prints level, content and style in constructor order.
             */
            override fun toString(): String = "Options(level=$level, content=$content, style=$style)"
        }

        /**
         * Empty internal companion that serves as a target for companion extensions.
         */
        internal companion object
    }

    // Pop-in layer component; its options extend the fullscreen layer fields with backdrop and
    // size settings.
    data class PopinLayerComponent(
        @SerializedName("id")
        override val id: String = DEFAULT_ID,
        @SerializedName("type")
        override val type: String = "popin-layer",
        @SerializedName("options")
        override val options: PopinLayerOptions = PopinLayerOptions()
    ) : UiComponent() {
        /**
         * Printed with the short name PopinLayer.
         */
        override fun toString(): String = "PopinLayer(id=$id, type=$type, options=$options)"

        /**
         * Adds showBackdrop, which defaults to false, a separate styleBackdrop map, and nullable
         * overlayWidth and overlayHeight. A null size means the JSON gave none, and no unit or
         * range is fixed here.
         */
        data class PopinLayerOptions(
            @SerializedName("layerName")
            val layerName: String? = null,
            @SerializedName("layerRole")
            val layerRole: String? = null,
            @SerializedName("showClose")
            val showClose: Boolean = false,
            @SerializedName("dismissOnBack")
            val dismissOnBack: Boolean = true,
            @SerializedName("showBackdrop")
            val showBackdrop: Boolean = false,
            @SerializedName("overlayWidth")
            val overlayWidth: Int? = null,
            @SerializedName("overlayHeight")
            val overlayHeight: Int? = null,
            @SerializedName("closeIconSrc")
            val closeIconSrc: String? = null,
            @SerializedName("styleBackdrop")
            val styleBackdrop: Map<String, ComposeThemeConfig?> = EMPTY_MAP,
            @SerializedName("style")
            override val style: Map<String, ComposeThemeConfig?> = EMPTY_MAP
        ) : ComponentOptions {
            /**
             * Prints all ten fields in constructor order.
             */
            override fun toString(): String =
                "Options(layerName=$layerName, layerRole=$layerRole, showClose=$showClose, " +
                    "dismissOnBack=$dismissOnBack, showBackdrop=$showBackdrop, overlayWidth=$overlayWidth, " +
                    "overlayHeight=$overlayHeight, closeIconSrc=$closeIconSrc, styleBackdrop=$styleBackdrop, " +
                    "style=$style)"
        }

        /**
         * Empty internal companion that serves as a target for companion extensions.
         */
        internal companion object
    }

    // Purpose list component with two variant selectors.
    data class PurposeListComponent(
        @SerializedName("id")
        override val id: String = DEFAULT_ID,
        @SerializedName("type")
        override val type: String = "purpose-list",
        @SerializedName("options")
        override val options: PurposeListOptions = PurposeListOptions()
    ) : UiComponent() {
        /**
         * Printed with the short name PurposeList.
         */
        override fun toString(): String = "PurposeList(id=$id, type=$type, options=$options)"

        /**
         * Both variants are free strings that are null when absent; no allowed values are checked
         * here.
         */
        data class PurposeListOptions(
            @SerializedName("vendorsVariant")
            val vendorsVariant: String? = null,
            @SerializedName("expandableVariant")
            val expandableVariant: String? = null,
            @SerializedName("style")
            override val style: Map<String, ComposeThemeConfig?> = EMPTY_MAP
        ) : ComponentOptions {
            override fun toString(): String =
                "Options(vendorsVariant=$vendorsVariant, expandableVariant=$expandableVariant, style=$style)"
        }

        /**
         * Empty internal companion that serves as a target for companion extensions.
         */
        internal companion object
    }

    // Row layout component whose options hold only style.
    data class RowComponent(
        @SerializedName("id")
        override val id: String = DEFAULT_ID,
        @SerializedName("type")
        override val type: String = "row",
        @SerializedName("options")
        override val options: RowOptions = RowOptions()
    ) : UiComponent() {
        /**
         * Printed with the short name Row.
         */
        override fun toString(): String = "Row(id=$id, type=$type, options=$options)"

        /**
         * Separate class from ColumnOptions, so a row and a column with the same style still have
         * unequal options.
         */
        data class RowOptions(
            @SerializedName("style")
            override val style: Map<String, ComposeThemeConfig?> = EMPTY_MAP
        ) : ComponentOptions {
            override fun toString(): String = "Options(style=$style)"
        }

        /**
         * Empty internal companion that serves as a target for companion extensions.
         */
        internal companion object
    }

    // Tab panel component with a label map.
    data class TabPanelComponent(
        @SerializedName("id")
        override val id: String = DEFAULT_ID,
        @SerializedName("type")
        override val type: String = "tab-panel",
        @SerializedName("options")
        override val options: TabPanelOptions = TabPanelOptions()
    ) : UiComponent() {
        /**
         * Printed with the short name TabPanel.
         */
        override fun toString(): String = "TabPanel(id=$id, type=$type, options=$options)"

        /**
         * label is nullable like button content, so it is null rather than empty when the key is
         * missing.
         */
        data class TabPanelOptions(
            @SerializedName("label")
            val label: Map<String, String?>? = null,
            @SerializedName("style")
            override val style: Map<String, ComposeThemeConfig?> = EMPTY_MAP
        ) : ComponentOptions {
            override fun toString(): String = "Options(label=$label, style=$style)"
        }

        /**
         * Empty internal companion that serves as a target for companion extensions.
         */
        internal companion object
    }

    // Tabs component with an orientation.
    data class TabsComponent(
        @SerializedName("id")
        override val id: String = DEFAULT_ID,
        @SerializedName("type")
        override val type: String = "tabs",
        @SerializedName("options")
        override val options: TabsOptions = TabsOptions()
    ) : UiComponent() {
        /**
         * Printed with the short name Tabs.
         */
        override fun toString(): String = "Tabs(id=$id, type=$type, options=$options)"

        /**
         * orientation is a plain String, not an enum, so any value in the JSON is kept; only a
         * missing key gives "horizontal".
         */
        data class TabsOptions(
            @SerializedName("orientation")
            val orientation: String = "horizontal",
            @SerializedName("style")
            override val style: Map<String, ComposeThemeConfig?> = EMPTY_MAP
        ) : ComponentOptions {
            override fun toString(): String = "Options(orientation=$orientation, style=$style)"
        }

        /**
         * Empty internal companion that serves as a target for companion extensions.
         */
        internal companion object
    }

    // Text component whose content values stay as untyped JSON.
    data class TextComponent(
        @SerializedName("id")
        override val id: String = DEFAULT_ID,
        @SerializedName("type")
        override val type: String = "text",
        @SerializedName("options")
        override val options: TextOptions = TextOptions()
    ) : UiComponent() {
        /**
         * Printed with the short name Text.
         */
        override fun toString(): String = "Text(id=$id, type=$type, options=$options)"

        /**
         * content values are JsonElement rather than String, so each entry may be a JSON string,
         * number, object or array, and the reader must check which before using it.
         */
        data class TextOptions(
            @SerializedName("content")
            val content: Map<String, JsonElement?>? = null,
            @SerializedName("style")
            override val style: Map<String, ComposeThemeConfig?> = EMPTY_MAP
        ) : ComponentOptions {
            override fun toString(): String = "Options(content=$content, style=$style)"
        }

        /**
         * Empty internal companion that serves as a target for companion extensions.
         */
        internal companion object
    }

    // User info component whose options hold only style.
    data class UserInfoComponent(
        @SerializedName("id")
        override val id: String = DEFAULT_ID,
        @SerializedName("type")
        override val type: String = "user-info",
        @SerializedName("options")
        override val options: UserInfoOptions = UserInfoOptions()
    ) : UiComponent() {
        /**
         * Printed with the short name UserInfo.
         */
        override fun toString(): String = "UserInfo(id=$id, type=$type, options=$options)"

        data class UserInfoOptions(
            @SerializedName("style")
            override val style: Map<String, ComposeThemeConfig?> = EMPTY_MAP
        ) : ComponentOptions {
            override fun toString(): String = "Options(style=$style)"
        }

        /**
         * Empty internal companion that serves as a target for companion extensions.
         */
        internal companion object
    }

    // Vendor list component with an optional header and two toggles.
    data class VendorListComponent(
        @SerializedName("id")
        override val id: String = DEFAULT_ID,
        @SerializedName("type")
        override val type: String = "vendor-list",
        @SerializedName("options")
        override val options: VendorListOptions = VendorListOptions()
    ) : UiComponent() {
        /**
         * Printed with the short name VendorList.
         */
        override fun toString(): String = "VendorList(id=$id, type=$type, options=$options)"

        /**
         * showSearchBar and showConsentToggle both default to false, so the JSON must set them to
         * true explicitly. header stays null when absent.
         */
        data class VendorListOptions(
            @SerializedName("header")
            val header: Map<String, String?>? = null,
            @SerializedName("showSearchBar")
            val showSearchBar: Boolean = false,
            @SerializedName("showConsentToggle")
            val showConsentToggle: Boolean = false,
            @SerializedName("style")
            override val style: Map<String, ComposeThemeConfig?> = EMPTY_MAP
        ) : ComponentOptions {
            /**
             * Prints header, both flags and style in constructor order.
             */
            override fun toString(): String =
                "Options(header=$header, showSearchBar=$showSearchBar, showConsentToggle=$showConsentToggle, " +
                    "style=$style)"
        }

        /**
         * Empty internal companion that serves as a target for companion extensions.
         */
        internal companion object
    }
}
