package sonic.dash.guide.db.enumerations;

/**
 * Type de tab
 */
public enum TypeTab {
	/**
	 * Each constant names the kind of content a tab displays.
	 */
	LIST, //affichage de listes
	CONTACTS,//affichage de contacts
	SINGLEPAGE,//page simple
	RSS,//affichage de RSS
	AUDIO,//foldeur audio
	VIDEO,//dossier vidéo
	IMAGE,//dossier images
	MAIL //envoi mail
}
