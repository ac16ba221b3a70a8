package com.adobe.flexbuilder.codemodel.tree;

import com.adobe.flexbuilder.codemodel.common.ASModifier;
import com.adobe.flexbuilder.codemodel.common.INamespaceConstants;
import com.adobe.flexbuilder.codemodel.scanner.ASScanner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.eclipse.core.runtime.IPath;

/**
 * Builds the tree of a file from its ActionScript 3 text: packages, imports, metadata, classes,
 * interfaces, functions, variables, constants and namespaces, and in function bodies the local
 * declarations. It is meant for code that is being typed: whatever it does not understand is
 * skipped, and a block left open ends with the text.
 */
public class ASParser
{
	/**
	 * Words accepted before a declaration; only static, dynamic and the four namespaces are
	 * recorded, and the others pass without clearing what was already read.
	 */
	private static final List<String> ATTRIBUTES = Arrays.asList("public", "private", "protected",
		"internal", "static", "dynamic", "final", "override", "native");

	private static final List<String> NAMESPACES = Arrays.asList("public", "private", "protected", "internal");

	/**
	 * Keywords that start a declaration, used to spot custom namespaces and to end a skipped
	 * expression.
	 */
	private static final List<String> DECLARATIONS = Arrays.asList("var", "const", "function",
		"class", "interface", "namespace", "import", "package");

	private ASScanner fTokens = new ASScanner();
	private String fText;
	private FileNode fFile;
	/**
	 * Index of the next unread token, advanced by every parse method.
	 */
	private int fIndex;

	// The attributes and metadata read before the next declaration.
	private String fNamespace;
	private HashSet<ASModifier> fModifiers = new HashSet<ASModifier>();
	private MetaTags fMetaTags;

	private ASParser(IPath path, String text)
	{
		fText = text;
		fFile = new FileNode(path, text);
		fTokens.scan(text);
	}

	/**
	 * Parses the text of the file at path. Never fails.
	 */
	public static FileNode parse(IPath path, String text)
	{
		ASParser parser = new ASParser(path, text);
		parser.parseBlock(parser.fFile);
		return parser.fFile;
	}

	/**
	 * Reads the declarations of a block into container, up to the brace that closes the block, and
	 * returns the offset after that brace, or the length of the text when the block is left open.
	 * Nested blocks belong to the same container.
	 */
	private int parseBlock(ASNode container)
	{
		boolean inFunction = container instanceof FunctionNode;
		// Attributes already given to the block's owner must not apply to the block's first
		// member.
		resetAttributes();
		while (fIndex < fTokens.getCount())
		{
			// The token is consumed before dispatch, so each parse method starts at the token
			// after its keyword.
			int i = fIndex++;
			String word = fTokens.getKind(i) == ASScanner.IDENTIFIER ? fTokens.getText(i) : "";
			boolean keepAttributes = false;
			if (fTokens.is(i, "}"))
			{
				// Returns the end of the closing brace; the brace is already consumed, so the
				// caller resumes after it.
				return fTokens.getEnd(i);
			}
			else if (fTokens.is(i, "{"))
			{
				// Blocks such as if or loop bodies get no node of their own, so their declarations
				// join the container.
				parseBlock(container);
			}
			else if (fTokens.is(i, "[") && !inFunction && startsStatement(i)
				&& fTokens.getKind(i + 1) == ASScanner.IDENTIFIER && (fTokens.is(i + 2, "(") || fTokens.is(i + 2, "]")))
			{
				// Metadata is told from an array literal by standing at a statement start outside
				// functions and by the shape [Name( or [Name].
				parseMetaTag(i);
				keepAttributes = true;
			}
			else if (word.equals("package") && container == fFile)
			{
				// Packages are recognized only at file level.
				PackageNode node = new PackageNode(fTokens.getStart(i), parseQualifiedName(false));
				attach(node, container);
				node.setEnd(parseBody(node));
			}
			else if (word.equals("import"))
			{
				String name = parseQualifiedName(true);
				if (fTokens.is(fIndex, ";"))
					fIndex++;
				ImportNode node = new ImportNode(fTokens.getStart(i), name);
				// The import ends at its semicolon when present, otherwise at its last name token.
				node.setEnd(fTokens.getEnd(fIndex - 1));
				fFile.addImport(node);
			}
			else if (word.equals("class") || word.equals("interface"))
			{
				parseType(i, container, word.equals("class"));
			}
			else if (word.equals("function"))
			{
				parseFunction(i, container);
			}
			else if (word.equals("var") || word.equals("const"))
			{
				parseVariables(container);
			}
			else if (word.equals("namespace") && fTokens.getKind(fIndex) == ASScanner.IDENTIFIER)
			{
				// A following name is required, so a bare namespace word falls through like any
				// other token.
				parseNamespace(i, container);
			}
			else if (word.equals("use") && fTokens.is(fIndex, "namespace"))
			{
				// Skips the "namespace" keyword and the name of a use statement.
				fIndex += 2;
			}
			else if (ATTRIBUTES.contains(word))
			{
				if (word.equals("static"))
					fModifiers.add(ASModifier.STATIC);
				else if (word.equals("dynamic"))
					fModifiers.add(ASModifier.DYNAMIC);
				else if (NAMESPACES.contains(word))
					fNamespace = word;
				// Example: "public static function" reaches parseFunction with namespace public
				// and STATIC pending.
				keepAttributes = true;
			}
			else if (!inFunction && word.length() > 0 && fTokens.getKind(fIndex) == ASScanner.IDENTIFIER
				&& (ATTRIBUTES.contains(fTokens.getText(fIndex)) || DECLARATIONS.contains(fTokens.getText(fIndex))))
			{
				// A custom namespace, as in "mx_internal function f()"
				fNamespace = word;
				keepAttributes = true;
			}
			// Any other token drops what was pending, so attributes apply only to the declaration
			// right after them.
			if (!keepAttributes)
				resetAttributes();
		}
		// Reached when the text ends inside the block.
		return fText.length();
	}

	/**
	 * Reads the block that follows a declaration's header, if it has one, and returns the end of
	 * the declaration.
	 */
	private int parseBody(ASNode node)
	{
		if (fTokens.is(fIndex, "{"))
		{
			fIndex++;
			return parseBlock(node);
		}
		// Without a body, as for an interface method, the declaration ends at its last header
		// token.
		return fTokens.getEnd(fIndex - 1);
	}

	private boolean startsStatement(int i)
	{
		// Also true after "]", so stacked metadata tags are each recognized.
		return i == 0 || fTokens.is(i - 1, ";") || fTokens.is(i - 1, "{") || fTokens.is(i - 1, "}") || fTokens.is(i - 1, "]");
	}

	private void resetAttributes()
	{
		fNamespace = null;
		fModifiers.clear();
		fMetaTags = null;
	}

	/**
	 * Adds a declaration to its container with the attributes read before it. Without a namespace, members of interfaces are public, locals have none, and
	 * the others are internal.
	 */
	private void attach(DefinitionNode node, ASNode container)
	{
		String namespace = fNamespace;
		if (namespace == null && !(container instanceof FunctionNode))
			namespace = container instanceof InterfaceNode ? INamespaceConstants.public_ : INamespaceConstants.internal_;
		container.addChild(node);
		node.setAttributes(namespace, fModifiers, fMetaTags);
	}

	/**
	 * Reads a dotted name, with a trailing ".*" when allowStar is true. It stops before ".&lt;".
	 */
	private String parseQualifiedName(boolean allowStar)
	{
		StringBuilder name = new StringBuilder();
		while (fTokens.getKind(fIndex) == ASScanner.IDENTIFIER)
		{
			name.append(fTokens.getText(fIndex++));
			// Stopping before ".<" leaves Vector.<T> to parseTypeExpression. Example: with
			// allowStar, "flash.display.*" is read whole.
			if (!fTokens.is(fIndex, ".") || fTokens.is(fIndex + 1, "<"))
				break;
			if (allowStar && fTokens.is(fIndex + 1, "*"))
			{
				fIndex += 2;
				name.append(".*");
				break;
			}
			name.append('.');
			fIndex++;
		}
		return name.toString();
	}

	/**
	 * Reads a type annotation: a dotted name, "*", or Vector.&lt;T&gt;. Returns null when there is
	 * none.
	 */
	private ASNode parseTypeExpression()
	{
		// Clamped so that at the end of the text the last token's start is used rather than an
		// index past the tokens.
		int start = fTokens.getStart(Math.min(fIndex, fTokens.getCount() - 1));
		ASNode node = null;
		if (fTokens.is(fIndex, "*"))
		{
			fIndex++;
			node = new IdentifierNode(start, "*");
		}
		else if (fTokens.getKind(fIndex) == ASScanner.IDENTIFIER)
		{
			String name = parseQualifiedName(false);
			node = new IdentifierNode(start, name);
			if (fTokens.is(fIndex, ".") && fTokens.is(fIndex + 1, "<"))
			{
				fIndex += 2;
				// For Vector.<T> the node is replaced by one whose only child is the element type;
				// the base name is not kept.
				node = new TypedExpressionNode(start);
				ASNode type = parseTypeExpression();
				if (type != null)
					node.addChild(type);
				// The scanner gives each ">" alone, so in Vector.<Vector.<int>> each nested call
				// consumes one of the two.
				if (fTokens.is(fIndex, ">"))
					fIndex++;
			}
		}
		if (node != null)
			node.setEnd(fTokens.getEnd(fIndex - 1));
		return node;
	}

	private void parseType(int keyword, ASNode container, boolean isClass)
	{
		if (fTokens.getKind(fIndex) != ASScanner.IDENTIFIER)
			return;
		TypeNode node = isClass ? new ClassNode(fTokens.getStart(keyword), fTokens.getText(fIndex))
			: new InterfaceNode(fTokens.getStart(keyword), fTokens.getText(fIndex));
		fIndex++;
		attach(node, container);
		// Reads every listed type; after "extends" in a class it is the base class, and everything
		// else, including an interface's extends list, goes to the interface expressions.
		while (fTokens.is(fIndex, "extends") || fTokens.is(fIndex, "implements") || fTokens.is(fIndex, ","))
		{
			boolean baseClass = isClass && fTokens.is(fIndex, "extends");
			fIndex++;
			ASNode type = parseTypeExpression();
			if (type == null)
				break;
			if (baseClass)
				node.setBaseClassExpression(type);
			else
				node.addInterfaceExpression(type);
		}
		node.setEnd(parseBody(node));
	}

	private void parseFunction(int keyword, ASNode container)
	{
		// get or set counts as an accessor only when a name follows, so a function named get still
		// parses with that name.
		boolean getter = fTokens.is(fIndex, "get") && fTokens.getKind(fIndex + 1) == ASScanner.IDENTIFIER;
		boolean setter = fTokens.is(fIndex, "set") && fTokens.getKind(fIndex + 1) == ASScanner.IDENTIFIER;
		if (getter || setter)
			fIndex++;
		// A function expression without a name gets the empty name.
		String name = "";
		if (fTokens.getKind(fIndex) == ASScanner.IDENTIFIER)
			name = fTokens.getText(fIndex++);
		FunctionNode node = new FunctionNode(fTokens.getStart(keyword), name, getter, setter);
		attach(node, container);
		if (fTokens.is(fIndex, "("))
		{
			fIndex++;
			parseParameters(node);
		}
		if (fTokens.is(fIndex, ":"))
		{
			fIndex++;
			ASNode type = parseTypeExpression();
			if (type != null)
				node.setReturnTypeExpression(type);
		}
		node.setEnd(parseBody(node));
	}

	private void parseParameters(FunctionNode function)
	{
		// A token that is neither a name nor a comma ends the list early and is left unconsumed.
		while (fIndex < fTokens.getCount() && !fTokens.is(fIndex, ")"))
		{
			boolean rest = fTokens.is(fIndex, "...");
			if (rest)
				fIndex++;
			if (fTokens.getKind(fIndex) != ASScanner.IDENTIFIER)
			{
				if (!fTokens.is(fIndex, ","))
					return;
				fIndex++;
				continue;
			}
			ArgumentNode argument = new ArgumentNode(fTokens.getStart(fIndex), fTokens.getText(fIndex), rest);
			fIndex++;
			function.addArgument(argument);
			parseVariableType(argument);
			if (fTokens.is(fIndex, "="))
			{
				// Example: for "x:int = 5)" the default value is the text "5", since
				// skipExpression stops at the ")" without consuming it.
				int first = ++fIndex;
				skipExpression();
				if (fIndex > first)
					argument.setDefaultValue(fText.substring(fTokens.getStart(first), fTokens.getEnd(fIndex - 1)));
			}
			argument.setEnd(fTokens.getEnd(fIndex - 1));
			if (fTokens.is(fIndex, ","))
				fIndex++;
		}
		if (fTokens.is(fIndex, ")"))
			fIndex++;
	}

	private void parseVariableType(VariableNode variable)
	{
		if (fTokens.is(fIndex, ":"))
		{
			fIndex++;
			ASNode type = parseTypeExpression();
			// Keeps both the node and its source text, such as "Vector.<String>".
			if (type != null)
				variable.setVariableType(type, fText.substring(type.getStart(), type.getEnd()));
		}
	}

	private void parseVariables(ASNode container)
	{
		// A comma continues the list, as in var a:int = 1, b:String.
		while (fTokens.getKind(fIndex) == ASScanner.IDENTIFIER)
		{
			VariableNode node = new VariableNode(fTokens.getStart(fIndex), fTokens.getText(fIndex));
			fIndex++;
			attach(node, container);
			parseVariableType(node);
			if (fTokens.is(fIndex, "="))
			{
				fIndex++;
				skipExpression();
			}
			node.setEnd(fTokens.getEnd(fIndex - 1));
			if (!fTokens.is(fIndex, ","))
				break;
			fIndex++;
		}
	}

	private void parseNamespace(int keyword, ASNode container)
	{
		String name = fTokens.getText(fIndex++);
		String uri = "";
		if (fTokens.is(fIndex, "="))
		{
			fIndex++;
			// Only a string literal gives the URI, without its quotes; any other value leaves it
			// empty.
			if (fTokens.getKind(fIndex) == ASScanner.STRING)
				uri = unquote(fTokens.getText(fIndex));
			skipExpression();
		}
		NamespaceNode node = new NamespaceNode(fTokens.getStart(keyword), name, uri);
		attach(node, container);
		node.setEnd(fTokens.getEnd(fIndex - 1));
	}

	/**
	 * Reads [Name(key="value", ...)] from the token after "[" and keeps it for the next
	 * declaration.
	 */
	private void parseMetaTag(int bracket)
	{
		// Event, Style and Effect tags get their own node classes; any other name makes a plain
		// MetaTagNode.
		String tagName = fTokens.getText(fIndex++);
		int start = fTokens.getStart(bracket);
		MetaTagNode tag = tagName.equals("Event") ? new EventTagNode(start, tagName)
			: tagName.equals("Style") ? new StyleTagNode(start, tagName)
			: tagName.equals("Effect") ? new EffectTagNode(start, tagName) : new MetaTagNode(start, tagName);
		if (fTokens.is(fIndex, "("))
		{
			fIndex++;
			while (fIndex < fTokens.getCount() && !fTokens.is(fIndex, ")") && !fTokens.is(fIndex, "]"))
			{
				String key = "";
				// A value written without key=, as in [Bindable("x")], is stored under an empty
				// key.
				if (fTokens.getKind(fIndex) == ASScanner.IDENTIFIER && fTokens.is(fIndex + 1, "="))
				{
					key = fTokens.getText(fIndex);
					fIndex += 2;
				}
				if (fIndex < fTokens.getCount())
					tag.setValue(key, unquote(fTokens.getText(fIndex++)));
				if (fTokens.is(fIndex, ","))
					fIndex++;
			}
			if (fTokens.is(fIndex, ")"))
				fIndex++;
		}
		if (fTokens.is(fIndex, "]"))
			fIndex++;
		tag.setEnd(fTokens.getEnd(fIndex - 1));
		// Tags accumulate until the next declaration takes them or a non-attribute token drops
		// them.
		if (fMetaTags == null)
			fMetaTags = new MetaTags();
		fMetaTags.addTag(tag);
	}

	/**
	 * Skips an initializer or default value: up to a "," or ";" outside brackets, a bracket that
	 * closes what it is in, or the start of the next declaration.
	 */
	private void skipExpression()
	{
		int depth = 0;
		for (; fIndex < fTokens.getCount(); fIndex++)
		{
			if (fTokens.is(fIndex, "(") || fTokens.is(fIndex, "[") || fTokens.is(fIndex, "{"))
			{
				depth++;
			}
			else if (fTokens.is(fIndex, ")") || fTokens.is(fIndex, "]") || fTokens.is(fIndex, "}"))
			{
				// A closing bracket at depth 0 ends the expression unconsumed, so the caller still
				// sees the ")" of a parameter list or the "}" of its block.
				if (depth-- == 0)
					return;
			}
			else if (depth == 0 && (fTokens.is(fIndex, ",") || fTokens.is(fIndex, ";") || startsDeclaration(fIndex)))
			{
				// Stopping at a declaration keeps a missing semicolon in typed code from
				// swallowing the next member.
				return;
			}
		}
	}

	private boolean startsDeclaration(int i)
	{
		if (fTokens.getKind(i) != ASScanner.IDENTIFIER)
			return false;
		String word = fTokens.getText(i);
		// function followed by a name is a declaration; function( is an anonymous function inside
		// the value and is skipped with its braces.
		if (word.equals("function"))
			return fTokens.getKind(i + 1) == ASScanner.IDENTIFIER;
		return DECLARATIONS.contains(word) || ATTRIBUTES.contains(word);
	}

	private static String unquote(String text)
	{
		// Example: a quoted token "x" becomes x, while an unquoted one such as 5 is returned as
		// is.
		if (text.length() >= 2 && (text.charAt(0) == '"' || text.charAt(0) == '\''))
			return text.substring(1, text.length() - 1);
		return text;
	}
}
